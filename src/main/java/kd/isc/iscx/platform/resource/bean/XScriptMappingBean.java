/*
 * Holds a script-mapping resource, reported as a Handler node. It stores a script, a script title,
 * input and output ids, a catalog, a remark and an execution timeout. The constructor reads these
 * from a map and rejects any timeout outside 0 to 300 by throwing IscBizException. toResultMap
 * writes the fields back under the same keys, including "script_title", and adds id, number, name
 * and is_referenced from superclass getters.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;

public class XScriptMappingBean extends IscxBean {
    private String remark;
    private long catalog;
    /**
     * The constructor accepts only values from 0 through 300 inclusive. Only the constructor
     * enforces this range.
     */
    private int timeout;
    private long input;
    private long output;
    private String scriptTitle;
    private String script;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCatalog() {
        return catalog;
    }

    public void setCatalog(long catalog) {
        this.catalog = catalog;
    }

    public long getInput() {
        return input;
    }

    public void setInput(long input) {
        this.input = input;
    }

    public long getOutput() {
        return output;
    }

    public void setOutput(long output) {
        this.output = output;
    }

    public String getScriptTitle() {
        return scriptTitle;
    }

    public void setScriptTitle(String scriptTitle) {
        this.scriptTitle = scriptTitle;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public String getNodeType(){
        return "Handler";
    }

    public static String getResourceType() {
        return ResTypeEnum.DataMapping_ScriptMapping.getType();
    }

    @Override
    public String getResType() {
        return getResourceType();
    }

    public XScriptMappingBean(Map<String, Object> map) {
        super(map);
        this.catalog = D.l(map.get("catalog"));
        this.remark = D.s( map.get("remark"));
        this.input = D.l(map.get("input"));
        this.output = D.l(map.get("output"));
        this.script = D.s(map.get("script"));
        // The field is camelCase, but the key is "script_title", which matches the key toResultMap
        // writes.
        this.scriptTitle = D.s(map.get("script_title"));
        this.timeout = D.i(map.get("timeout"));
        // For example, 0 and 300 pass, while -1 or 301 throw. Because this check is in the
        // constructor, a rejected map produces no bean.
        if(!(timeout >= 0 && timeout <= 300)) {
            // The message text is loaded through ResManager.loadKDString by resource key and
            // project. The bad timeout value is filled into the %s placeholder.
            throw new IscBizException(String.format(ResManager.loadKDString("脚本转换的脚本执行超时不在允许范围[0,300],当前%s",
                    "XScriptMappingBean_0", "isc-iscx-platform-resource"), timeout));
        }
    }

    @Override
    public Map<String, Object> toResultMap() {
        // Insertion order fixes the output key order.
        Map<String, Object> map = new LinkedHashMap<>(10);
        map.put("id", this.getId());
        map.put("number",this.getNumber());
        map.put("name", this.getName());
        map.put("remark", this.remark);
        map.put("catalog", this.catalog);
        map.put("input", this.input);
        map.put("output", this.output);
        map.put("timeout", this.timeout);
        map.put("script_title", this.scriptTitle);
        map.put("script", this.script);
        map.put("is_referenced", isReferenced());
        return map;
    }
}
