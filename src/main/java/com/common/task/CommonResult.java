/*
 * Carries a result code, a description and an optional payload for task results; ResultCode starts
 * as DEFAULT_RESULT_CODE until set.
 */
package com.common.task;

/**
 * 基本结果
 */
public class CommonResult {

	public static final int SUCCESS = 0;

	/**
	 * 缺省结果代码
	 */
	public static final int DEFAULT_RESULT_CODE = -1;

	/**
	 * 代码
	 */
	public int ResultCode = DEFAULT_RESULT_CODE;

	/**
	 * 描述
	 */
	public String ResultDesc;

	public Object object;

	public CommonResult() {

	}

	public CommonResult(int code, String desc) {
		this.ResultCode = code;
		this.ResultDesc = desc;
	}

	public CommonResult(int code, String desc, Object object) {
		this.ResultCode = code;
		this.ResultDesc = desc;
		this.object = object;
	}

	/**
	 * Gives a message for any result: a fixed failure text for null, the description of a
	 * CommonResult when it is set, and an empty string otherwise.
	 */
	public static String getResultDesc(Object result) {
		if (result == null) {
			return "请求失败";
		}
		if (result instanceof CommonResult) {
			CommonResult commonResult = (CommonResult) result;
			if (commonResult.ResultDesc != null) {
				return commonResult.ResultDesc;
			}
		}
		return "";
	}

}
