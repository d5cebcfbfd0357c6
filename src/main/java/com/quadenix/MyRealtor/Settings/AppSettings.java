/*
 * Holds the app's broker and contact details as public strings that callers read and write
 * directly; it has no logic.
 */
package com.quadenix.MyRealtor.Settings;

public class AppSettings {
	public String PACKAGE_NAME; 
	public String app_brokercode ;        
    public String app_brokername ; 
    public String app_mls ;
    public String app_brokeremail;
	public String app_brokerlogourl ;
	public String app_brokerphotourl ;    
	public String app_brokertittle ;    
	public String app_brokertelephone ;   
	public String app_mortgagetelephone ;  
	public String app_aboutus ;  
}
