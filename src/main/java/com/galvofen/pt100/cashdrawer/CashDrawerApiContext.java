package com.galvofen.pt100.cashdrawer;

/**
 * The int methods return Sucess_OK (0) on success. Other values report failure.
 */
public interface CashDrawerApiContext {
    /**定义返回值状态**/
    int Sucess_OK=0;//操作成功
    /**
     * A positive value, kept separate from Sucess_Error (-1).
     */
    int Sucess_Fail=1;
    int Sucess_Error=-1;//操作未成功
    /**
     * Open cash drawer A
     * @return status code
     */
     int OpenCashDrawerA();
    /**
     * Open cash drawer B
     * @return status code
     */
     int OpenCashDrawerB();
    /**
     * Check whether cash drawer A is open
     * @return true if cash drawer A is open
     */
    boolean IsCashDrawerAOpen();
    /**
     * Check whether cash drawer B is open
     * @return true if cash drawer B is open
     */
    boolean IsCashDrawerBOpen();
    /**
     * Get sdk version
     * @return sdk version
     */
    String getSdkVersion();
}
