/*
 * Maps a source column to a target column, with a fixed value, an aggregation function and an
 * optional value-conversion rule. The map constructor picks the rule bean class from
 * "vc_rule_type" and builds the bean from the nested "vc_rule" map. It then checks the aggregation
 * value and copies the plain strings. toMap reverses this, asking the rule bean for its own map
 * through toResultMap, so a map round-trips when its rule type is one of the four handled here.
 */
package kd.isc.iscx.platform.resource.bean.item;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscx.platform.resource.bean.IscxRuleBean;
import kd.isc.iscx.platform.resource.bean.XConstRuleBean;
import kd.isc.iscx.platform.resource.bean.XJavaRuleBean;
import kd.isc.iscx.platform.resource.bean.XScriptRuleBean;
import kd.isc.iscx.platform.resource.bean.XSqlRuleBean;

public class MappingFieldItem {

    private String         tar_column;
    private String         tar_desc;
    private String         fixed_value;
    private String         src_column;
    private String         src_desc;
    private String         aggr_fn;
    private String         vc_rule_type;
    /**
     * Only the constructor keeps this in step with vc_rule_type. setVcRule and setVcRuleType each
     * change one without the other, so callers must set both.
     */
    private IscxRuleBean   vcRule;

    public String getTarColumn() {
        return tar_column;
    }

    public String getTarDesc() {
        return tar_desc;
    }

    public String getFixedValue() {
        return fixed_value;
    }

    public String getSrcColumn() {
        return src_column;
    }

    public String getSrcDesc() {
        return src_desc;
    }

    public String getAggrFn() {
        return aggr_fn;
    }

    public String getVcRuleType() {
        return vc_rule_type;
    }

    public void setVcRuleType(String vc_rule_type){
        this.vc_rule_type = vc_rule_type;
    }

    public IscxRuleBean getVcRule() {
        return vcRule;
    }

    public void setVcRule(IscxRuleBean vcRule) {
        this.vcRule = vcRule;
    }

    public void setTarColumn(String tar_column) {
        this.tar_column = tar_column;
    }

    public void setTarDesc(String tar_desc) {
        this.tar_desc = tar_desc;
    }

    public void setFixedValue(String fixed_value) {
        this.fixed_value = fixed_value;
    }

    public void setSrcColumn(String src_column) {
        this.src_column = src_column;
    }

    public void setSrcDesc(String src_desc) {
        this.src_desc = src_desc;
    }

    public void setAggrFn(String aggr_fn) {
        this.aggr_fn = aggr_fn;
    }

    /**
     * The steps run in a fixed order: rule type, rule, aggregation check, then the plain strings.
     * An unsupported rule type therefore throws before "aggr_fn" is read, and either failure
     * leaves no object.
     */
    public MappingFieldItem(Map<String, Object> field) {
        this.vc_rule_type = D.s(field.get("vc_rule_type"));
        if (this.vc_rule_type == null) {
            this.vcRule = null;
        }
        else {
            // The nested value is cast to a map without a check, so any other non-null type fails
            // here with ClassCastException.
            Map<String, Object> data = (Map<String, Object>)field.get("vc_rule");
            // A rule type with no "vc_rule" entry is accepted: the type is kept and vcRule stays
            // null.
            if (data == null) {
                this.vcRule = null;
            }
            else {
                // vc_rule_type is known to be non-null here, so the string switch cannot throw
                // NullPointerException. Matching is exact and case-sensitive, so
                // "ValueConvert.sqlRule" falls to default.
                switch (this.vc_rule_type) {
                case "ValueConvert.JavaRule":
                    this.vcRule = new XJavaRuleBean(data);
                    break;
                case "ValueConvert.ScriptRule":
                    this.vcRule = new XScriptRuleBean(data);
                    break;
                case "ValueConvert.ConstLookupTable":
                    this.vcRule = new XConstRuleBean(data);
                    break;
                case "ValueConvert.SQLRule":
                    this.vcRule = new XSqlRuleBean(data);
                    break;
                default:
                    // The message is loaded through ResManager by its key, and the rejected rule
                    // type fills its %s placeholder.
                    throw new IscBizException(String.format(ResManager.loadKDString("不支持的值转换规则类型%s",
                            "MappingFieldItem_0", "isc-iscx-platform-resource"), this.vc_rule_type));
                }
            }
        }
        this.aggr_fn = D.s(field.get("aggr_fn"));
        // Only the exact string "::" is rejected. Calling equals on the constant also copes with a
        // null aggr_fn.
        if ("::".equals(this.aggr_fn)) {
            throw new IscBizException(String.format(ResManager.loadKDString("不合法的聚合运算%s",
                    "MappingFieldItem_1", "isc-iscx-platform-resource"),
                this.aggr_fn));
        }
        this.fixed_value = D.s(field.get("fixed_value"));
        this.src_column = D.s(field.get("src_column"));
        this.src_desc = D.s(field.get("src_desc"));
        this.tar_column = D.s(field.get("tar_column"));
        this.tar_desc = D.s(field.get("tar_desc"));
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>(8);
        map.put("tar_column", this.tar_column);
        map.put("tar_desc", this.tar_desc);
        map.put("fixed_value", this.fixed_value);
        map.put("src_column", this.src_column);
        map.put("src_desc", this.src_desc);
        map.put("aggr_fn", this.aggr_fn);
        map.put("vc_rule_type", this.vc_rule_type);
        // Without a rule the "vc_rule" key is left out entirely, while "vc_rule_type" is still
        // written and may name a rule that is absent.
        if (this.vcRule != null) {
            map.put("vc_rule", this.vcRule.toResultMap());
        }
        return map;
    }

}
