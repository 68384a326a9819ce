/*
 * Exposes the resource-building operations by delegating each one. Triggers and catalogs go
 * through ResourceTypeEnum.save, model fields through Util.getAllFields, and table models through
 * ServiceUtil.buildTableModel. Each method catches any exception and rethrows it as a
 * KDBizException with error code ISC_BIZ_EXCEPTION, keeping the original as its cause. The message
 * is built by StringUtil.getCascadeMessage and passed through StringUtil.trim with a limit of
 * 8000.
 */
package kd.isc.iscx.platform.resource.service;

import java.util.List;
import java.util.Map;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.isc.iscb.util.misc.StringUtil;
import kd.isc.iscx.platform.core.res.runtime.util.Util;
import kd.isc.iscx.platform.resource.save.ResourceTypeEnum;
import kd.isc.iscx.service.IscResourceBuildService;

public class IscResourceBuildServiceImpl implements IscResourceBuildService {


    @Override
    public Map<String, Object> buildIscxDataTrigger(Map<String, Object> param) {
        try {
            return ResourceTypeEnum.ISCX_DATA_FLOW_TRIGGER.save(param);
        }catch (Exception ex){
            String message = StringUtil.getCascadeMessage(ex);
            throw new KDBizException(ex, new ErrorCode("ISC_BIZ_EXCEPTION", StringUtil.trim(message, 8000)));
        }
    }

    @Override
    public Map<String, Object> buildIscxCatalog(Map<String, Object> param) {
        try {
            return ResourceTypeEnum.iscx_catalog.save(param);
        }catch (Exception ex){
            String message = StringUtil.getCascadeMessage(ex);
            throw new KDBizException(ex, new ErrorCode("ISC_BIZ_EXCEPTION", StringUtil.trim(message, 8000)));
        }
    }

    @Override
    public List<Map<String, Object>> getModelFields(long entityId) {
    	try{
    		return Util.getAllFields(entityId);
    	}catch (Exception ex){
            String message = StringUtil.getCascadeMessage(ex);
            throw new KDBizException(ex, new ErrorCode("ISC_BIZ_EXCEPTION", StringUtil.trim(message, 8000)));
        }
    }

    @Override
    public List<Map<String, Object>> buildTableModel(Map<String, Object> data) {
        try {
            return ServiceUtil.buildTableModel(data);
        } catch (Exception e) {
            String message = StringUtil.getCascadeMessage(e);
            throw new KDBizException(e, new ErrorCode("ISC_BIZ_EXCEPTION", StringUtil.trim(message, 8000)));
        }
    }
}
