package com.galvofen.pt100.printer;

import android.graphics.Bitmap;

/**
 * Methods return Sucess_OK (0) on success. Sucess_Fail (1) and Sucess_Error (-1) are general
 * failures, and the 100-112 codes give a specific cause. getStatus reuses the general codes to
 * report paper state.
 */
public interface PrinterApiContext {
    /**定义返回值状态**/
    int Sucess_OK=0;//操作成功
    int Sucess_Fail=1;
    int Sucess_Error=-1;//操作未成功


    /**
     * Returned when a command is issued before open() has succeeded.
     */
    int Error_Not_Open=100;//操作未成功
    int Error_File_NOTExist=101;//文件不存在
    /**
     * Returned when input data is null or empty.
     */
    int Error_Data_NULL=102;
    /**
     * The two image-size codes report a bitmap that is too wide or too tall to print.
     */
    int Error_IMG_Width_Out=103;
    int Error_IMG_Higth_Out=104;
    /**
     * The barcode codes 105-112 report problems in the data passed to printBarcode for the
     * selected code system.
     */
    int Error_Barcode_Length_Out=105;
    int Error_Barcode_Data_Error=106;
    int Error_Barcode_Check_Error=107;
    /**
     * The UPC-E codes report a bad number-system digit and a bad overall format.
     */
    int Error_Upce_System_code=108;
    int Error_Upce_format=109;
    /**
     * Codabar data must begin and end with valid start and stop characters. These codes report
     * which end failed.
     */
    int Error_Codabar_Start_Bit=110;
    int Error_Codabar_End_Bit=111;
    int Barcode_Content_Overflow=112;

    /**
     * Printer open
     * @return result sate(int)
     * sucess=Sucess_OK
     * Com port open failed=Sucess_Fail
     * There is an error=Sucess_Error
     *
     */
    int open();

    /**
     * Printer close
     * @return result sate(int)
     * sucess=Sucess_OK
     * Com port Close failed=Sucess_Fail
     * There is an error=Sucess_Error
     *
     */
    int close();

    /**
     * Set white print model
     * @param mode
     * Continuing printing=1;
     * White spaces are stopped and printed on the next line=0
     * @return result sate(int)
     * sucess=Sucess_OK
     * Failed To set=Sucess_Fail
     * Not open=Error_Not_open
     *
     */
    int setWhitePrint(int mode);

    /**
     * Printer print data
     * @param  printContent:Support Unicode data format
     * @return result sate(int)
     * sucess=Sucess_OK
     * Failed To print=Sucess_Fail
     * Not open=Error_Not_open
     *
     */
    int printData(String printContent);
    /**
     * Raw-byte variant of printData. The meaning of includDonotPrint is not shown here.
     */
    int printData(byte []contentData,int includDonotPrint);

    /**
     * Enter
     * @param  lineNumber : enter numbers
     * @return result sate(int)
     * sucess=Sucess_OK
     * Failed To print=Sucess_Fail
     * Not open=Error_Not_open
     *
     */
    int feedLines(int lineNumber);

    /**
     * Horizontal tabulation
     * @return result sate(int)
     * sucess=Sucess_OK
     * Failed To print=Sucess_Fail
     * Not open=Error_Not_open
     *
     */
    int horizontalTab();

    /**
     * Set character code
     * @param modeType 0 normal 1:Asian
     * @return result sate(int)
     */
    int setCharacterCode(int modeType);
    /**Set print model
     *** @param printMode
     * ** 字体高度(bit0) 0 单倍高度 1双倍高度
     * ** 字体宽度(bit1) 0 单倍宽度 1双倍宽度
     * ** 字符格式 (bit 0-bit 1)
     * ** 模式显示(bit 2) 0 设置为反白模式 1 关闭反白模式
     * ** 下划线(bit 3) 0 关闭下划线模式 1 设置为下划线模式
     * ** 删除线(bit 4) 0 关闭删除线模式 1 设置为删除线模式
     * @return result sate(int)
     * sucess=Sucess_OK
     * Failed To set=Sucess_Fail
     * Not open=Error_Not_open
     */
    int setPrintMode(byte printMode);
    /**Set Chinese  print model
     *** @param printMode
     * ** 字体高度(bit0) 0 单倍高度 1双倍高度
     * ** 字体宽度(bit1) 0 单倍宽度 1双倍宽度
     * ** 字符格式 (bit 0-bit 1)
     * ** 模式显示(bit 2) 0 设置为反白模式 1 关闭反白模式
     * ** 下划线(bit 3) 0 关闭下划线模式 1 设置为下划线模式
     * ** 删除线(bit 4) 0 关闭删除线模式 1 设置为删除线模式
     * @return result sate(int)
     * sucess=Sucess_OK
     * Failed To set=Sucess_Fail
     * Not open=Error_Not_open
     */
    int setChinesePrintMode(byte printMode);

    /**
     * Line spacing
     * @return result sate(int)
     * sucess=Sucess_OK
     * Failed To set=Sucess_Fail
     * Not open=Error_Not_open
     */
    int setLinespace(int modeType);

    /**
     * Return to default line spacing
     * @return result sate(int)
     * sucess=Sucess_OK
     * Failed To set=Sucess_Fail
     * Not open=Error_Not_open
     */
     int setDefaultLinespace();

    /**
     * Print horizontal positioning
     * @return result sate(int)
     * sucess=Sucess_OK
     * Failed To set=Sucess_Fail
     * Not open=Error_Not_open
     */
     int setHorizontalAnchorPoints(byte[] anchorPoints);


    /**
     * 初始化打印机恢复默认状态
     * @return result sate(int)
     * sucess=Sucess_OK
     * Failed To set=Sucess_Fail
     * Not open=Error_Not_open
     */
    int initPrinter();

    /**
     * Print area set width
     * @return result sate(int)
     * sucess=Sucess_OK
     * Failed To set=Sucess_Fail
     * Not open=Error_Not_open
     */
     int setPrintAreaWidth(int width);

    /**
     * Set left margin
     * @return result sate(int)
     * sucess=Sucess_OK
     * Failed To set=Sucess_Fail
     * Not open=Error_Not_open
     */
    int setLeftMargin(int margin);

    /**
     * Get printer status
     * @return result sate(int)
     * Paper exists=Sucess_OK
     * No paper=Sucess_Fail
     * There is an error=Sucess_Error
     */
    int getStatus();
    /**
     * Cancel Asian  printing mode
     * @return result sate(int)
     * sucess=Sucess_OK
     * Failed To set=Sucess_Fail
     * Not open=Error_Not_open
     */
    int cancelChinesePrint();
    /**
     * The meaning of mode is not shown here. Images can be loaded from a file path or passed as a
     * Bitmap.
     */
    int printImage(String pathName,int mode);//打印图片
    int printImage(Bitmap image,int mode);
    /**
     * Images are downloaded first and printed later with printDownLoadImage, or with
     * printDownLoadNVImage for the NV variants.
     */
    int downLoadImage(String path);
    int downLoadImage(Bitmap image);
    /**
     * NV images are downloaded as a batch. printDownLoadNVImage then picks one by its page number.
     */
    int downLoadNVImage(String [] pathName);
    int downLoadNVImage(Bitmap[] images);
    int printDownLoadImage(int data);
    int printDownLoadNVImage(int page ,int mode);


    /**
     * set visible panel
     * @param panel 0 LCD panel 1 VFD panel
     * @return result sate(int)
     * sucess=Sucess_OK
     * Failed To set=Sucess_Fail
     * Not open=Error_Not_open
     */
    int setActivatePanel(int panel);

    /**
     * sprint barcode
     * @param codeSystem
     * @return result sate(int)
     */
    int printBarcode(int codeSystem,byte [] data);
    /**
     * These set the barcode width, barcode height and human-readable text position used by later
     * printBarcode calls.
     */
    int setBarcodeWidth(int width);
    int setBarcodeHeight(int height);
    int setHRI(int position);
    String getSdkVersion();

    /**
     * Call this function to indicate that the printer will enter chinese mode.
     * @return result sate(int)
     */
    int setChinesePrint();
}
