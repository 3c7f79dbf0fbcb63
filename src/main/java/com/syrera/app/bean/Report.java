/*
 * A report target: object type such as TYPE_QUESTION, id, URL and reason code.
 */
package com.syrera.app.bean;

public class Report extends Entity {

	public static final byte TYPE_QUESTION = 2;//问答
	
	private static final long serialVersionUID = 1L;

	public byte objType;// 对象类型
	public String objId;
	public String url;
	public int reason;
	public String otherReason;

}
