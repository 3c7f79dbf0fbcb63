/*
 * Server reply wrapper: a status string and data string, plus an error code and message for
 * failures.
 */
package com.syrera.app.bean;

import java.io.Serializable;

public class Result implements Serializable{

	public static final int ERROR_NORMAL = 1000;
	public static final int ERROR_SYSTEM = 1001;
	public static final int ERROR_NO_LOGIN = 1002;//用户需要重新登录的错误码 

    public String status;
    public String data;
    
	public int errorCode;
    public String errorMessage;
    
    /**
     * Success is a status of "suc" in any letter case, so "SUC" also counts.
     */
    public boolean OK() {
    	return this.status.equalsIgnoreCase("suc");
    }
    

    
    public String getErrorMessage(){
    	return errorMessage;
    }
    
    public boolean noLogin(){
    	return ERROR_NO_LOGIN == errorCode;
    }
    
    public void setErrorMessage(String errorMessage){
    	this.errorMessage = errorMessage;
    }
}
