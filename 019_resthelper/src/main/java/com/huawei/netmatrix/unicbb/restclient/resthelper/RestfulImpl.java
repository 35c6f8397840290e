/*
 * Implements the Restful client interface by forwarding each call unchanged to one of two static
 * helpers. Asynchronous verbs go to RestfulAsyncProxy together with the caller's callback.
 * Synchronous verbs go to RestfulProxy, which sends the request through the shared message printer
 * and returns the response. The class holds no state. The short overloads without options differ
 * by path: async GET, PATCH, POST and PUT supply a fresh RestfulOptions, while every synchronous
 * short form passes null options.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulAsyncCallback;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

public class RestfulImpl implements Restful {

	/**
	 * Unlike the other async overloads without options, this one calls a separate delete entry
	 * point instead of passing a fresh RestfulOptions to asyncDel.
	 */
	public void asyncDelete(String url, RestfulParametes param,
			RestfulAsyncCallback callback) throws ServiceException {
		RestfulAsyncProxy.sendAsyncDelRequest(url, param, callback);
	}

	public void asyncDelete(String url, RestfulParametes param,
			RestfulOptions option, RestfulAsyncCallback callback)
			throws ServiceException {
		RestfulAsyncProxy.asyncDel(url, param, option, callback);
	}

	/**
	 * A new default RestfulOptions is built on each call, so the async proxy always receives
	 * non-null options here.
	 */
	public void asyncGet(String url, RestfulParametes param,
			RestfulAsyncCallback callback) throws ServiceException {
		RestfulAsyncProxy.asyncGet(url, param, new RestfulOptions(), callback);
	}

	public void asyncGet(String url, RestfulParametes param,
			RestfulOptions option, RestfulAsyncCallback callback)
			throws ServiceException {
		RestfulAsyncProxy.asyncGet(url, param, option, callback);
	}

	public void asyncPatch(String url, RestfulParametes param,
			RestfulAsyncCallback callback) throws ServiceException {
		RestfulAsyncProxy.asyncPatch(url, param, new RestfulOptions(), callback);
	}

	public void asyncPatch(String url, RestfulParametes param,
			RestfulOptions option, RestfulAsyncCallback callback)
			throws ServiceException {
		RestfulAsyncProxy.asyncPatch(url, param, option, callback);
	}

	public void asyncPost(String url, RestfulParametes param,
			RestfulAsyncCallback callback) throws ServiceException {
		RestfulAsyncProxy.asyncPost(url, param, new RestfulOptions(), callback);
	}

	public void asyncPost(String url, RestfulParametes param,
			RestfulOptions option, RestfulAsyncCallback callback)
			throws ServiceException {
		RestfulAsyncProxy.asyncPost(url, param, option, callback);
	}

	public void asyncPut(String url, RestfulParametes param,
			RestfulAsyncCallback callback) throws ServiceException {
		RestfulAsyncProxy.asyncPut(url, param, new RestfulOptions(), callback);
	}

	public void asyncPut(String url, RestfulParametes param,
			RestfulOptions option, RestfulAsyncCallback callback)
			throws ServiceException {
		RestfulAsyncProxy.asyncPut(url, param, option, callback);
	}

	/**
	 * The null literal can only match the RestfulOptions overload of RestfulProxy, since the other
	 * three-argument forms there take an int timeout.
	 */
	@Override
	public RestfulResponse delete(String url, RestfulParametes param)
			throws ServiceException {
		return RestfulProxy.delete(url, param, null);
	}

	@Override
	public RestfulResponse delete(String url, RestfulParametes param,
			RestfulOptions option) throws ServiceException {
		return RestfulProxy.delete(url, param, option);
	}

	/**
	 * Goes through RestfulProxy.get, which also fills the parameters from the thread context
	 * before sending; the other synchronous verbs here skip that step.
	 */
	@Override
	public RestfulResponse get(String url, RestfulParametes param)
			throws ServiceException {
		return RestfulProxy.get(url, param, null);
	}

	/**
	 * Gets the same context filling as the two-argument get, and the caller's options are passed
	 * on as given, including null.
	 */
	@Override
	public RestfulResponse get(String url, RestfulParametes param,
			RestfulOptions option) throws ServiceException {
		return RestfulProxy.get(url, param, option);
	}

	/**
	 * RestfulProxy has no two-argument head or patch, so both overloads here call its
	 * three-argument method.
	 */
	@Override
	public RestfulResponse head(String url, RestfulParametes param)
			throws ServiceException {
		return RestfulProxy.head(url, param, null);
	}

	@Override
	public RestfulResponse head(String url, RestfulParametes param,
			RestfulOptions option) throws ServiceException {
		return RestfulProxy.head(url, param, option);
	}

	@Override
	public RestfulResponse patch(String url, RestfulParametes param)
			throws ServiceException {
		return RestfulProxy.patch(url, param, null);
	}

	@Override
	public RestfulResponse patch(String url, RestfulParametes param,
			RestfulOptions option) throws ServiceException {
		return RestfulProxy.patch(url, param, option);
	}

	@Override
	public RestfulResponse post(String url, RestfulParametes param)
			throws ServiceException {
		return RestfulProxy.post(url, param, null);
	}

	@Override
	public RestfulResponse post(String url, RestfulParametes param,
			RestfulOptions option) throws ServiceException {
		return RestfulProxy.post(url, param, option);
	}

	@Override
	public RestfulResponse put(String url, RestfulParametes param)
			throws ServiceException {
		return RestfulProxy.put(url, param, null);
	}

	@Override
	public RestfulResponse put(String url, RestfulParametes param,
			RestfulOptions option) throws ServiceException {
		return RestfulProxy.put(url, param, option);
	}

}
