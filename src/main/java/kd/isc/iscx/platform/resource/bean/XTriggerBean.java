/*
 * Builds a flow trigger resource from a key/value map and checks each numeric and log setting
 * against a fixed range as it is read. The constructor needs a nested "DataWeaver.DataFlow" map,
 * which it turns into an XDataFlowBean. It turns the optional success and error notice maps into
 * XNoticeSendBean objects and replaces missing params_ref and connector_ref with empty maps.
 * toResultMap writes the same keys back in a fixed order, nesting the data flow and any notices
 * through their own toResultMap. The setters overwrite fields after construction without repeating
 * these checks.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;

/**
 * 流程触发
 *
 */
public class XTriggerBean extends IscxBean {

	private String remark;
	private String event_type;
	private int max_threads;
	private int work_area_size;
	private int checkpoint;
	private int max_retry_times;
	private String retry_interval;
	private String log_level;
	/**
	 * Both reference maps are set to empty HashMaps by the constructor when absent. They are null
	 * only if a setter later passes null.
	 */
	private Map<String,Object> params_ref;
	private Map<String,Object> connector_ref;
	/**
	 * The constructor always sets this. toResultMap calls toResultMap on it without a null check.
	 */
	private XDataFlowBean data_flow;
	/**
	 * Null when the source map has no notice entry. toResultMap then leaves the key out instead of
	 * writing null.
	 */
	private XNoticeSendBean successNotice;
	private XNoticeSendBean errorNotice;
	private long start_mq_topic;
	private long end_mq_topic;
	
	public XNoticeSendBean getSuccessNotice() {
		return successNotice;
	}

	public void setSuccessNotice(XNoticeSendBean successNotice) {
		this.successNotice = successNotice;
	}

	public XNoticeSendBean getErrorNotice() {
		return errorNotice;
	}

	public void setErrorNotice(XNoticeSendBean errorNotice) {
		this.errorNotice = errorNotice;
	}


	public String getEventType() {
		return event_type;
	}

	public void setEventType(String eventType) {
		this.event_type = eventType;
	}

	@Override
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getMaxThreads() {
		return max_threads;
	}
	
	public void setMaxThreads(int max_threads) {
		this.max_threads = max_threads;
	}
	
	public int getWorkAreaSize() {
		return work_area_size;
	}

	public void setWorkAreaSize(int work_area_size) {
		this.work_area_size = work_area_size;
	}

	public int getCheckpoint() {
		return checkpoint;
	}

	public void setCheckpoint(int checkpoint) {
		this.checkpoint = checkpoint;
	}

	public int getMaxRetryTimes() {
		return max_retry_times;
	}

	public void setMaxRetryTimes(int max_retry_times) {
		this.max_retry_times = max_retry_times;
	}

	public String getRetryInterval() {
		return retry_interval;
	}

	public void setRetryInterval(String retry_interval) {
		this.retry_interval = retry_interval;
	}
	
	public String getLogLevel() {
		return log_level;
	}

	public void setLogLevel(String log_level) {
		this.log_level = log_level;
	}
	
	public XDataFlowBean getDataFlow() {
		return data_flow;
	}
	
	public Map<String, Object> getParamsRef(){
		return params_ref;
	}

	public void setParamsRef(Map<String, Object> params_ref) {
		this.params_ref = params_ref;
	}

	public void setDataFlow(XDataFlowBean data_flow) {
		this.data_flow = data_flow;
	}
	
	/**
	 * Returns a fixed literal; unlike some sibling beans, this class does not override getResType
	 * here.
	 */
	public static String getResourceType() {
		return "iscx_data_flow_trigger";
	}
	
    /**
     * The checks run in field order, so when several values are out of range, only the first
     * failing one is reported. event_type, retry_interval and the topic ids are stored without
     * validation.
     */
    public XTriggerBean(Map<String, Object> map) {
		super(map);
        this.remark = D.s(map.get("remark"));
        this.event_type = D.s(map.get("event_type"));
        this.checkpoint = D.i(map.get("checkpoint"));
        // The bounds are inclusive and in seconds: 5 and 300 pass, while 4 or 301 throw, with the
        // value in the message.
        if(this.checkpoint<5||this.checkpoint>300) {
        	throw new IscBizException(String.format(ResManager.loadKDString("检查点（秒）的允许范围为[5,300],当前为%s", "XTriggerBean_0", "isc-iscx-platform-resource"),this.checkpoint));
        }
        this.max_threads = D.i(map.get("max_threads"));
        // Inclusive range: 1 to 32 threads pass, while 0 or 33 throw.
        if(this.max_threads<1||this.max_threads>32) {
        	throw new IscBizException(String.format(ResManager.loadKDString("最大线程数的允许范围为[1,32],当前为%s", "XTriggerBean_1", "isc-iscx-platform-resource"),this.max_threads));
        }
        this.log_level = D.s(map.get("log_level"));
        // The comparison is exact and case-sensitive, so "error" is rejected. A null log_level
        // also fails both equals checks and throws.
        if(!"ERROR".equals(log_level)&&!"ALL".equals(log_level)) {
        	throw new IscBizException(String.format(ResManager.loadKDString("日志级别的参数只能为ERROR或ALL,当前为%s", "XTriggerBean_2", "isc-iscx-platform-resource"),this.log_level));
        }
        this.max_retry_times = D.i(map.get("max_retry_times"));
        // Inclusive range 0 to 5: 0 passes, while -1 or 6 throw.
        if(this.max_retry_times<0||this.max_retry_times>5) {
        	throw new IscBizException(String.format(ResManager.loadKDString("失败重试次数的允许范围为[0,5],当前为%s", "XTriggerBean_3", "isc-iscx-platform-resource"),this.max_retry_times));
        }
        this.work_area_size = D.i(map.get("work_area_size"));
        // Inclusive range: 10 and 30000 pass, while 9 or 30001 throw.
        if(this.work_area_size<10||this.work_area_size>30000) {
        	throw new IscBizException(String.format(ResManager.loadKDString("工作区大小的允许范围为[10,30000],当前为%s", "XTriggerBean_4", "isc-iscx-platform-resource"),this.work_area_size));
        }
        this.retry_interval = D.s(map.get("retry_interval"));
        // The dot is part of one literal key, not a path. The value must be a map or the cast
        // fails. A missing key throws before any reference maps or notices are read.
        Map<String, Object> dataFlowMap = (Map<String, Object>) map.get("DataWeaver.DataFlow");
        if(dataFlowMap==null) {
        	throw new IscBizException(ResManager.loadKDString("需要指定DataWeaver.DataFlow的值", "XTriggerBean_5", "isc-iscx-platform-resource"));
        }
        this.data_flow = new XDataFlowBean(dataFlowMap);
        // Unchecked cast. A missing key gives a fresh mutable map, so getConnectorRef returns
        // non-null after construction.
        this.connector_ref = (Map<String, Object>) map.get("connector_ref");
        if(this.connector_ref==null) {
			this.connector_ref = new HashMap<String,Object>();
		}
        this.params_ref = (Map<String, Object>) map.get("params_ref");
        if(this.params_ref==null) {
			this.params_ref = new HashMap<String,Object>();
		}
        
        // A notice bean is built only when its map is present. Otherwise the field stays null.
        Map<String,Object> successNoticeMap = (Map<String,Object>)map.get("success_notice");
        if(successNoticeMap!=null) {
        	successNotice = new XNoticeSendBean(successNoticeMap);
        }
        
        Map<String,Object> errorNoticeMap = (Map<String,Object>)map.get("error_notice");
        if(errorNoticeMap!=null) {
        	errorNotice = new XNoticeSendBean(errorNoticeMap);
        }
        start_mq_topic = D.l(map.get("start_mq_topic"));
        end_mq_topic = D.l(map.get("end_mq_topic"));
      
	}

	@Override
	public Map<String, Object> toResultMap() {
		// An initial capacity of 16 holds the up to 17 entries with one resize at most. Insertion
		// order follows the constructor's read order.
		Map<String, Object> map = new LinkedHashMap<>(16);
		map.put("id", getId());
		map.put("number", getNumber());
		map.put("name", getName());
		map.put("remark", remark);
		map.put("event_type", event_type);
		map.put("max_threads", max_threads);
		map.put("work_area_size", work_area_size);
		map.put("checkpoint", checkpoint);
		map.put("max_retry_times", max_retry_times);
		map.put("retry_interval", retry_interval);
		map.put("log_level", log_level);
		map.put("start_mq_topic", start_mq_topic);
		map.put("end_mq_topic", end_mq_topic);
		map.put("params_ref", params_ref);
		map.put("connector_ref", connector_ref);
		map.put("DataWeaver.DataFlow", data_flow.toResultMap());
		// Absent notices are left out of the result instead of written as null, so reading it back
		// through the constructor again yields null notices.
		if(successNotice!=null) {
			map.put("success_notice", successNotice.toResultMap());
		}
		if(errorNotice!=null) {
			map.put("error_notice", errorNotice.toResultMap());
		}
		return map;
	}

	public Map<String, Object> getConnectorRef() {
		return connector_ref;
	}

	public long getStartMqTopic() {
		return start_mq_topic;
	}

	public void setStartMqTopic(long start_mq_topic) {
		this.start_mq_topic = start_mq_topic;
	}

	public long getEndMqTopic() {
		return end_mq_topic;
	}

	public void setEndMqTopic(long end_mq_topic) {
		this.end_mq_topic = end_mq_topic;
	}

	/**
	 * Stores the argument as given, null included, bypassing the empty-map default that the
	 * constructor applies.
	 */
	public void setConnectorRef(Map<String, Object> connector_ref) {
		this.connector_ref = connector_ref;
	}

}
