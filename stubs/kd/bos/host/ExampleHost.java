package kd.bos.host;

import java.io.File;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.exception.KDBizException;
import kd.isc.iscx.platform.resource.save.ResourceTypeEnum;
import kd.isc.iscx.platform.resource.service.IscResourceBuildServiceImpl;

/**
 * Example host, standing in for the platform that loads the service: takes a call (a service
 * method, or a ResourceTypeEnum constant name) and a JSON file with its argument, runs it and
 * prints the result as JSON, or the error code and message.
 */
public class ExampleHost {

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		Object input = mapper.readValue(new File(args[1]), Object.class);
		IscResourceBuildServiceImpl service = new IscResourceBuildServiceImpl();
		Object result;
		try {
			switch (args[0]) {
			case "buildIscxCatalog":
				result = service.buildIscxCatalog((Map<String, Object>) input);
				break;
			case "buildTableModel":
				result = service.buildTableModel((Map<String, Object>) input);
				break;
			case "getModelFields":
				result = service.getModelFields(((Number) input).longValue());
				break;
			case "buildIscxDataTrigger":
				result = service.buildIscxDataTrigger((Map<String, Object>) input);
				break;
			default:
				result = ResourceTypeEnum.valueOf(args[0]).save((Map<String, Object>) input);
			}
		} catch (RuntimeException e) {
			String code = e instanceof KDBizException ? ((KDBizException) e).getErrorCode().getCode() : e.getClass().getSimpleName();
			System.out.println("error " + code + ": " + e.getMessage());
			System.exit(1);
			return;
		}
		System.out.println(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(result));
	}
}
