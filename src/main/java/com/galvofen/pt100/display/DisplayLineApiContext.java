package com.galvofen.pt100.display;

/**
 * Methods return Sucess_OK (0) on success. Other results are Sucess_Fail, Sucess_Error or one of
 * the 100-107 codes.
 */
public interface DisplayLineApiContext {
    /**定义返回值状态**/
    int Sucess_OK=0;//操作成功
    int Sucess_Fail=1;
    int Sucess_Error=-1;//操作未成功
    /**
     * Returned by every command, before any bytes are sent, when open() has not succeeded.
     */
    int Error_Not_Open=100;//操作未成功
    int Error_Work_Mode=101;//操作未成功
    /**
     * Returned for a line number other than UpperLine or LowerLine.
     */
    int Error_Line_Out=102;//操作未成功
    /**
     * Returned for null text, or text longer than one 20-character line, in lineDisplay.
     */
    int Error_Data_Out=103;//操作未成功
    int Error_MoveCursor_cmd=104;//操作未成功
    /**
     * Returned when movePosition is given a column outside 1-20 or a line outside 1-2.
     */
    int Error_MoveCursor_Range_Out=105;//操作未成功
    /**
     * Returned when a window does not satisfy start <= end within columns 1-20 on line 1 or 2.
     */
    int Error_CreateWindow_Range_Out=106;//操作未成功
    int Error_Data_NULL=107;//操作未成功
    //Operation System
    //VFD work mode
    int OverWriteMode=0x11;//Over write display
    int VerticalScrollMode=0x12;//Vertical Scroll Display
    int HorizontalScrollMode=0x13;//Horizontal Scroll Display
    //位置移动
    int Move_UP=0x41;//cursor move up
    int Move_Down=0x42;//cursor move down
    int Move_Home=0x48;//cursor move home
    int Move_Left=0x44;//cursor move left
    int Move_Right=0x43;//cursor move right
    int Move_Left_Most_Pos=0x4C;//移动位置到最左位置
    int Move_Right_Most_Pos=0x52;//移动位置到最右位置
    int Move_Bottom_Most_Pos=0x4B;//字符串光标返回到左下角
    //size
    int UpperLine=1;//Upper line
    int LowerLine=2;//Lower line
    //command operation
    /**
     * Open displayLine
     * @return status code
     */
    int open();

    /**
     * 关闭设备
     * @return status code
     */
    int close();

    /**
     * Set displayLine operation model
     * @param mode
     * @return status code
     */
    int setWorkMode(int mode);

    /**
     * 行显示
     * @param lineNumber 行号
     * @param sText 待显示内容
     * @return status code
     */
    int lineDisplay(int lineNumber,String sText);

    /**
          * lowOneLine output sText data and scroll display it in lowLine
     * @param sText
     * @return status code
     */
    int displayUpperAndScroll(String sText);

    /**
     * move cursor
     * @param actionType Up ,Down, left ,right, home
     * @return status code
     */
    int moveCursor(int actionType);
    /**
     * move cursor
     * @param X column value (1~20)
     * @param Y line value (1~2)
     * @return status code
     */
    int movePosition(int X, int Y);
    /**
     * initialize display
     * @return status code
     */
    int initialize();
    /**
     * create window
     * @param startPosition window start position
     * @param endPosition window end position
     * @param lineNumber lineNumber(1~2)
     * @return status code
     */
    int createWindow(int startPosition, int endPosition, int lineNumber);
    /**
     *  destroy window
     * @return status code
     */
    int destroyWindow();
    /**
     * Clear all
     * @return status code
     */
    int clearText();
    /**
     * clear current line
     * @return status code
     */
    int clearCurrentLine();
    /**
     * set brightness
     * @param brightness brightness value
     * @return status code
     */
    int setBrightness(int brightness);
    /**
     * show or disappear Cursor
     * @param flag
     * @return status code
     */
    int showCursor(boolean flag);
    /**
     * display text
     * @param text text
     * @return status code
     */
    int displayText(String text);
    /**
     * get sdk version
     * @return sdk version
     */
    String getSdkVersion();

    /**
     * 向VFD发送命令
     * @param data
     * @return status code
     */
    int sendCommand(byte []data);
}
