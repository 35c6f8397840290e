/*
 * Static entry point for synchronous REST calls. Every overload reduces to doMethod, which hands
 * the lower-case HTTP verb, URI, parameters and options to RestWrapper together with the
 * process-wide message printer. Convenience forms build parameters from a map or from nothing,
 * turn an int timeout into a RestfulOptions, or serialize an object into a JSON body. Only the
 * three-argument get fills parameters from the thread context first. The printer is a static field
 * shared by all threads, so setPrinter changes logging for every later call.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;
import com.huawei.netmatrix.unicbb.restclient.resthelper.restful.DefaultRestMsgPrinter;
import com.huawei.netmatrix.unicbb.restclient.resthelper.restful.RestWrapper;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Map;

public final class RestfulProxy {
	/**
	 * NeedAttachParaMapAspect uses this string as both the key and the value of a thread-context
	 * attribute.
	 */
	public final static String FLAG_NEED_ATTACH_PARAMAP="flag_need_attach_paramap";
	/**
	 * Starts as DefaultRestMsgPrinter and is read by doMethod on each call, so a replacement takes
	 * effect from the next request.
	 */
	private static RestMsgPrinter printer=new DefaultRestMsgPrinter();

	private RestfulProxy() {

	}

	public static RestMsgPrinter getPrinter() {
		return printer;
	}

	public static void setPrinter(RestMsgPrinter printer) {
		RestfulProxy.printer = printer;
	}
	/**
	 * Converts the map through RestfulParametesBuilder and then follows the two-argument get, so
	 * context filling still happens.
	 */
	public static RestfulResponse get(String uri, Map<String, String> paramMap)
			throws ServiceException {
		return get(uri, RestfulParametesBuilder.getRestfulParametes(paramMap));
	}
	
	public static RestfulResponse get(String uri)
			throws ServiceException {
		return get(uri, RestfulParametesBuilder.getRestfulParametes());
	}

	public static RestfulResponse get(String uri,
			RestfulParametes restParametes) throws ServiceException {
		return get(uri, restParametes, null);
	}

	/**
	 * The timeout is set even when it is zero or negative, unlike the post overload with an int,
	 * which drops non-positive values.
	 */
	public static RestfulResponse get(String uri,
			RestfulParametes restParametes, int timeOut) throws ServiceException {
		RestfulOptions restOptions = new RestfulOptions();
		restOptions.setRestTimeout(timeOut);
		return get(uri, restParametes, restOptions);
	}

	public static RestfulResponse get(String uri,
			RestfulParametes restParametes, RestfulOptions restOptions)
			throws ServiceException {
		// Applied to the caller's parameters object before the request is sent; put, post, delete,
		// head and patch do not call it.
		RestUtil.fillRestParametersFromContext(restParametes);
		return doMethod("get", uri, restParametes, restOptions);
	}

	public static RestfulResponse put(String uri,
			RestfulParametes restParametes) throws ServiceException {
		return doMethod("put", uri, restParametes, null);
	}

	public static RestfulResponse put(String uri,
			RestfulParametes restParametes, int timeOut)
			throws ServiceException {
		RestfulOptions restOptions = new RestfulOptions();
		restOptions.setRestTimeout(timeOut);
		return put(uri, restParametes, restOptions);
	}

	public static RestfulResponse put(String uri,
			RestfulParametes restParametes, RestfulOptions restOptions)
			throws ServiceException {
		return doMethod("put", uri, restParametes, restOptions);
	}

	/**
	 * A timeout of -1 selects the branch below that sends null options.
	 */
	public static RestfulResponse post(String url, Object sendObj) throws ServiceException {
		return post(url, sendObj, -1);
	}
	public static RestfulResponse post(String url, Object sendObj, int timeOut) throws ServiceException {
		RestfulParametes restfulParametes = RestfulParametesBuilder.buildRestfulParametes();
		// The JSON content type is set even when sendObj is null, and in that case no raw body is
		// attached.
		restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
		if(sendObj!=null){
			restfulParametes.setRawData(JsonUtil.toJson(sendObj));
		}
		return post(url, restfulParametes, timeOut);
	}
	
	public static RestfulResponse post(String uri,RestfulParametes restParametes)
			throws ServiceException {
		return doMethod("post", uri, restParametes, null);
	}

	public static RestfulResponse post(String uri,
			RestfulParametes restParametes, int timeOut)
			throws ServiceException {
		// Example: timeOut 30000 builds options with that timeout, while timeOut 0 or -1 sends
		// null options and leaves the timeout to RestWrapper.
		if (timeOut > 0) {
			RestfulOptions restOptions = new RestfulOptions();
			restOptions.setRestTimeout(timeOut);
			return post(uri, restParametes, restOptions);
		} else {
			return post(uri, restParametes, null);
		}

	}

	public static RestfulResponse post(String uri,
			RestfulParametes restParametes, RestfulOptions restOptions)
			throws ServiceException {
		return doMethod("post", uri, restParametes, restOptions);
	}

	public static RestfulResponse delete(String uri,
			RestfulParametes restParametes) throws ServiceException {
		return doMethod("delete", uri, restParametes, null);
	}

	public static RestfulResponse delete(String uri,
			RestfulParametes restParametes, int timeOut)
			throws ServiceException {
		RestfulOptions restOptions = new RestfulOptions();
		restOptions.setRestTimeout(timeOut);
		return delete(uri, restParametes, restOptions);
	}

	public static RestfulResponse delete(String uri,
			RestfulParametes restParametes, RestfulOptions restOptions)
			throws ServiceException {
		return doMethod("delete", uri, restParametes, restOptions);
	}

	public static RestfulResponse head(String uri,
			RestfulParametes restParametes, RestfulOptions restOptions)
			throws ServiceException {
		return doMethod("head", uri, restParametes, restOptions);
	}

	public static RestfulResponse patch(String uri,
			RestfulParametes restParametes, RestfulOptions restOptions)
			throws ServiceException {
		return doMethod("patch", uri, restParametes, restOptions);
	}

	/**
	 * Builds its options here and calls doMethod directly instead of the options overload; the
	 * result is the same.
	 */
	public static RestfulResponse patch(String uri,
			RestfulParametes restParametes, int timeout)
			throws ServiceException {
		RestfulOptions restOptions = new RestfulOptions();
		restOptions.setRestTimeout(timeout);
		return doMethod("patch", uri, restParametes, restOptions);
	}

	/**
	 * Public, so callers can pass any verb string; the printer passed is the value the static
	 * field holds at this moment.
	 */
	public static RestfulResponse doMethod(String method, String uri,
			RestfulParametes parametes, RestfulOptions restOptions)
			throws ServiceException {
		return RestWrapper.doMethod(method, uri, parametes, restOptions,printer);
	}
}
