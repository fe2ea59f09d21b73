/*
 * Exposes printer operations as int-returning methods over a POSCommand built from a
 * POSInterfaceAPI. Each call logs its entry and exit through LogManager, forwards its arguments to
 * pos_command, stores the result in the shared error_code field and returns it. The status codes
 * are POS_SUCCESS (1000), ERR_PROCESSING (1001) and ERR_PARAM (1002). Operations that send several
 * commands in a row hold m_Lock for the whole sequence, so no other locked sequence runs between
 * them. The object must be built with the POSInterfaceAPI constructor, because the no-argument one
 * leaves pos_command null. recordCommunicationData and LogTrace switch on data recording and call
 * tracing.
 */
package JALDAZA;

import POSAPI.POSInterfaceAPI;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JALDAZA_2
{	
	/**
	 * Public command builder and sender that every operation delegates to. It is set only by the
	 * POSInterfaceAPI constructor.
	 */
	public POSCommand pos_command;
	/**
	 * Status of the most recent operation, shared by all methods and all callers of this instance.
	 * Its starting value 0 matches none of the status codes, so it only holds a real status after
	 * the first call that sets it.
	 */
	private int error_code = JALDAZA_2.NO_RECODE_LOG;
	/**
	 * Held by the methods that send more than one command, or one command and then raw data, so
	 * those steps reach the printer back to back. Single-command methods do not take it.
	 */
	private Lock m_Lock = new ReentrantLock();
	/**
	 * Tag for android.util.Log output; the LogManager trace uses the E and D levels below instead.
	 */
	private final static String LOG_TAG = "SNBC_POS";
    /**
     * Status codes returned by every int method: 1000 for success, then 1001 and 1002 derived from
     * it.
     */
    public static final int POS_SUCCESS = 1000;
    public static final int ERR_PROCESSING = (POS_SUCCESS+1);
    public static final int ERR_PARAM = (POS_SUCCESS+2);
    public static final int FIRSTPORT = (1);
    public static final int SECONDPORT = (2);
    /**
     * Timeout handed to every WriteBuffer call in this class when raw text or barcode bytes are
     * written.
     */
    public static final int WRITETIMEOUT = 10000;
    //---日志输出级别
    private static final String E = "E";
    private static final String D = "D";
    /**
     * Flag values compared with the IsRecordData and IsTraceData arguments. Only RECORD_LOG (1)
     * turns recording on.
     */
    public static final int NO_RECODE_LOG = 0;
    public static final int RECORD_LOG = 1;

    //构造函数
    public JALDAZA_2( )
    {}
    
    //构造函数
    public JALDAZA_2(POSInterfaceAPI pos_interface)
    {
    	// All later commands go through this POSCommand, which wraps the given interface.
    	pos_command = new POSCommand(pos_interface);
    }    
    
    //-------------------------接口函数-------------------------
    //----记录接口数据
    public int recordCommunicationData( Context contexts,int IsRecordData,String strDataPath)
    {
    	// Any value other than RECORD_LOG skips init and changes nothing. The method returns
    	// POS_SUCCESS in both cases, so its result never reports whether recording started.
    	if(IsRecordData == JALDAZA_2.RECORD_LOG)
    	RecordData.init(contexts,strDataPath);
    	return JALDAZA_2.POS_SUCCESS;
    }
    
    //----记录接口调用日志
    public int LogTrace( Context contexts,int IsTraceData ,String strTracePath)
    {
    	// Same pattern as recordCommunicationData, but for LogManager: tracing is only set up when
    	// IsTraceData equals RECORD_LOG, and the result is always POS_SUCCESS.
    	if(IsTraceData == JALDAZA_2.RECORD_LOG)
    	LogManager.init(contexts,strTracePath);
    	return JALDAZA_2.POS_SUCCESS;
    }
    
    //----systemReset
    //Function:打印机初始化
    public int systemReset( )
    {
    	LogManager.writeLog(D,"systemReset --enter");
    	// Held so that the reset and the close-query command go out as one unit.
    	m_Lock.lock();
    	// Both commands are sent; a failed reset is returned, else the status of
    	// _systemCloseQueryReturn.
    	error_code = pos_command._systemReset( );
    	int closeQueryReturn = pos_command._systemCloseQueryReturn( );
    	if(error_code == JALDAZA_2.POS_SUCCESS)
    		error_code = closeQueryReturn;
    	m_Lock.unlock();
    	LogManager.writeLog(D,"systemReset --out,error_code="+error_code);
    	return error_code;
    }
    
    //----systemSelectPrintMode
    //Function:选择打印模式
    //nPrintMode ------ 打印模式    
    public int systemSelectPrintMode(int nPrintMode)
    {
    	LogManager.writeLog(D,"systemSelectPrintMode --enter,parameter:"+nPrintMode);
    	// The mode value is passed through unchecked; any range check is left to POSCommand.
    	error_code = pos_command._systemSelectPrintMode(nPrintMode);
    	LogManager.writeLog(D,"systemSelectPrintMode --out,error_code="+error_code);
    	return error_code;
    }
    
    //----systemSelectPaperType
    //Function:选择纸张类型
    //nPaperType ------ 纸张类型    
    public int systemSelectPaperType(int nPaperType)
    {
    	LogManager.writeLog(D,"systemSelectPaperType --enter,parameter:"+nPaperType);
    	// Passed through unchecked, like the other single-command setters in this class.
    	error_code = pos_command._systemSelectPaperType(nPaperType);
    	LogManager.writeLog(D,"systemSelectPaperType --out,error_code="+error_code);
    	return error_code;
    }
    
    
    //----systemSetMotionUnit
    //Function:设置横向和纵向移动单位。 
    //nHorizontalMotionUnit ------ 横向移动单位
    //nVerticalMotionUnit ------ 纵向移动单位
    public int systemSetMotionUnit(int nHorizontalMotionUnit, int nVerticalMotionUnit)
    {
    	LogManager.writeLog(D,"systemSetMotionUni --enter,parameter:"+nHorizontalMotionUnit+"--"+nVerticalMotionUnit);
    	// Both units go to POSCommand in one call, so no lock is needed here.
    	error_code = pos_command._systemSetMotionUnit(nHorizontalMotionUnit, nVerticalMotionUnit);
    	LogManager.writeLog(D,"systemSetMotionUni --out,error_code="+error_code);
    	return error_code;
    }
    
    //----systemQueryStatus
    //Function:查询打印机状态
    //byte nStatusBuffer[] ------ 打印机状态缓冲
    //nBytesOfQuery------读取的字节数
    //nQueryType------端口类型
    public int systemQueryStatus(byte[] nStatusBuffer, int nBytesOfQuery,int nQueryType)
    {
    	LogManager.writeLog(D,"systemQueryStatus --enter");
    	// The buffer, byte count and port type go straight to POSCommand. Nothing here checks that
    	// nStatusBuffer is non-null or holds nBytesOfQuery bytes.
    	error_code = pos_command._systemQueryStatus(nStatusBuffer, nBytesOfQuery,nQueryType);
    	LogManager.writeLog(D,"systemQueryStatus --out,error_code="+error_code);
    	return error_code;
    }
    
    //----systemFeedLine
    //Function:
    //走纸指定行数
    public int systemFeedLine(int nLine)
    {
    	LogManager.writeLog(D,"systemFeedLine --enter,parameter:"+nLine);
    	// Only 0..255 lines are accepted. The feed command is sent once per line, so 0 sends
    	// nothing and returns POS_SUCCESS.
    	if(nLine >= 0 && nLine <= 255)
    	{
    		// Held across the whole loop, so the feeds from one call are not split by another
    		// locked sequence.
    		m_Lock.lock();
    		error_code = JALDAZA_2.POS_SUCCESS;
	    	for(int i=0; i< nLine; i++)
	    	{
	    		// Each pass overwrites error_code, so the result is that of the last feed only.
	    		// For example, with nLine = 3, a failure on the first feed followed by two
	    		// successes returns POS_SUCCESS.
	    		error_code = pos_command._systemFeedLine( );
	    	}
	    	m_Lock.unlock();
    	}
    	else
    	{
    		// Returns before the exit log and leaves error_code unchanged. For example, nLine =
    		// 256 or -1 ends here.
    		return JALDAZA_2.ERR_PARAM;
    	}
    	LogManager.writeLog(D,"systemFeedLine --out,error_code="+error_code);
    	return error_code;
    }

    //----systemCutPaper
    //Function:
   //指定切刀动作
   //nCutMode--切纸类型；
    public int systemCutPaper(int nCutMode,int nFeedDistance)
    {
    	LogManager.writeLog(D,"systemCutPaper --enter,parameter:"+nCutMode+"--"+nFeedDistance);
    	// The cut mode and feed distance are forwarded together in one command call.
    	error_code = pos_command._systemCutPaper(nCutMode,nFeedDistance);
    	LogManager.writeLog(D,"systemCutPaper --out,error_code="+error_code);
    	return error_code;
    }

	// ----systemDownloadFile
	// Function:
	//下载文件
	public int systemDownloadFile(String filePath,int nTimeOut) {
		LogManager.writeLog(D, "systemDownloadFile --enter");
		// The path and timeout are forwarded as given; nothing is checked here.
		error_code = pos_command._systemDownloadFile(filePath, nTimeOut);
		LogManager.writeLog(D, "systemDownloadFile --out,error_code="+error_code);
		return error_code;
	}


	//----cashdrawerOpen
	//Function:
	//打开钱箱
	public int cashdrawerOpen(int DrawerID, int nOnTime, int nOffTime )
	{
		LogManager.writeLog(D,"cashdrawerOpen --enter,parameter:"+DrawerID+"--"+nOnTime+"--"+nOffTime);
    	// The drawer ID and the on and off times are passed through unchecked.
    	error_code = pos_command._cashdrawerOpen(DrawerID, nOnTime, nOffTime);
    	LogManager.writeLog(D,"cashdrawerOpen --out,error_code="+error_code);
    	return error_code;
	}
	
	//----textSelectCharSetAndCodePage
	//Function:
	//设置字符集和字符代码页
	//nCharacterSet--字符集 nCharacterCodePage--字符代码页   
    public int textSelectCharSetAndCodePage(int nCharacterSet, int nCharacterCodePage)
    { 
    	LogManager.writeLog(D,"textSelectCharSetAndCodePage --enter,parameter:"+nCharacterSet+"--"+nCharacterCodePage);
    	// Held so that the character-set and code-page commands are sent back to back.
    	m_Lock.lock();
		error_code = pos_command._textSelectCharSet(nCharacterSet);
    	// When the character-set command fails, the code page is never sent and the method returns
    	// without writing its exit log.
    	if(error_code != JALDAZA_2.POS_SUCCESS)
    	{
    		m_Lock.unlock();
    		return error_code;
    	}  
    	else
    	{	
		    // Reached only after the character set succeeded; its status becomes the method
		    // result.
		    error_code = pos_command._textSelectCodePage(nCharacterCodePage);
		    m_Lock.unlock();

		    LogManager.writeLog(D,"textSelectCharSetAndCodePage --out,error_code="+error_code);
		    return error_code;
    	}
    }
    
    //----textSetLineHeight
    //Function:
    //设置行高
    public int textSetLineHeight(int nLineHeight)
    {    	
    	LogManager.writeLog(D,"textSetLineHeight --enter,parameter:"+nLineHeight);
    	// Single command; the line height is not range-checked here.
    	error_code = pos_command._textSetLineHeight(nLineHeight);
    	LogManager.writeLog(D,"textSetLineHeight --out,error_code="+error_code);
    	return error_code; 
    }
    
    //----textSetCharacterSpace
    //Function:设置字间距 
    //iCharacterLeftSpacing------左间距  iCharacterRightSpacing------右间距  nIsStandardMode------模式
    public int textSetCharacterSpace(int iCharacterLeftSpacing, int iCharacterRightSpacing, int nIsStandardMode)
    {    	
    	LogManager.writeLog(D,"textSetCharacterSpace --enter,parameter:"+iCharacterLeftSpacing+"--"+iCharacterRightSpacing+"--"+nIsStandardMode);
    	// All three spacing values go to one POSCommand call.
    	error_code = pos_command._textSetCharacterSpace(iCharacterLeftSpacing, iCharacterRightSpacing, nIsStandardMode);
    	LogManager.writeLog(D,"textSetCharacterSpace --out,error_code="+error_code);
    	return error_code; 
    }
    
    //----textStandardModeAlignment
    //Function:设置字符对齐
    //nAlignment------对齐方式
    public int textStandardModeAlignment(int nAlignment)
    {    	
    	LogManager.writeLog(D,"textStandardModeAlignment --enter,parameter:"+nAlignment);
    	// The alignment value is forwarded as is.
    	error_code = pos_command._textStandardModeAlignment(nAlignment);
    	LogManager.writeLog(D,"textStandardModeAlignment --out,error_code="+error_code);
    	return error_code; 
    }
    
    //----textSetColorPrint
    //Function:切换字体颜色
    //nPrintColor------字体颜色
    public int textSetColorPrint(int nPrintColor)
    {    	
    	LogManager.writeLog(D,"textSetPrintColor --enter,parameter:"+nPrintColor);
    	// The log text names this method textSetPrintColor, so trace searches should use that
    	// string.
    	error_code = pos_command._textSetColorPrint(nPrintColor);
    	LogManager.writeLog(D,"textSetPrintColor --out,error_code="+error_code);
    	return error_code; 
    }
    
    
    //----textPrint
    //Function:文本打印，
    //pszBuffer ------ 要打印的字符缓冲     nBytesOfBuffer ------ 缓冲大小
    public int textPrint(byte[] pszBuffer, int nBytesOfBuffer)
    {	
    	LogManager.writeLog(D,"textPrint --enter");
    	int i_ret = -1;
    	// A null buffer or a negative count returns ERR_PROCESSING, not ERR_PARAM, before any
    	// write, and leaves error_code unchanged.
    	if(pszBuffer == null || nBytesOfBuffer < 0)
    	{
    		return JALDAZA_2.ERR_PROCESSING;
    	}
		// Writes nBytesOfBuffer bytes starting at offset 0. Success requires WriteBuffer to report
		// exactly that count. For example, a 20-byte request that reports 12 gives ERR_PROCESSING.
		// A count larger than the array is not checked here.
		i_ret = pos_command.WriteBuffer(pszBuffer, 0, nBytesOfBuffer, JALDAZA_2.WRITETIMEOUT);
		if(i_ret!= nBytesOfBuffer)
    	{
			error_code = JALDAZA_2.ERR_PROCESSING;
    	}
    	else
    	{
    		error_code = JALDAZA_2.POS_SUCCESS;
    	}
		LogManager.writeLog(D,"textPrint --out,error_code="+error_code);
    	return error_code;	
    }
    
    //----textSelectFontMagnifyTimes
    //Function:选择字体放大倍数
    //iHorizontalMagnifyTimes ------ 横向放大倍数
    //iVerticalMagnifyTimes ------ 纵向放大倍数
    public int textSelectFontMagnifyTimes(int iHorizontalMagnifyTimes,int iVerticalMagnifyTimes )
    {    	
    	LogManager.writeLog(D,"textSelectFontMagnifyTimes --enter,parameter:"+iHorizontalMagnifyTimes+"--"+iVerticalMagnifyTimes);
    	// Both magnification factors go to POSCommand in one call.
    	error_code = pos_command._textSelectFontMagnifyTimes(iHorizontalMagnifyTimes,iVerticalMagnifyTimes );    
    	LogManager.writeLog(D,"textSelectFontMagnifyTimes --out,error_code="+error_code);
    	return error_code; 
    }

    //----textStandardModeRotate
    //Function:标准模式文本打印方向
    //iRotate ------ 文本打印方向
    public int textStandardModeRotate(int iRotate)
    {    	
    	LogManager.writeLog(D,"textStandardModeRotate --enter,parameter:"+iRotate);
    	// The rotation value is passed through unchecked.
    	error_code = pos_command._textStandardModeRotate(iRotate);
    	LogManager.writeLog(D,"textStandardModeRotate --out,error_code="+error_code);
    	return error_code; 
    }

    //----textStandardModeUpsideDown
    //Function:标准模式文本程序倒转
    //iUpsideDown ------ 是否开启程序倒转
    public int textStandardModeUpsideDown(int iUpsideDown)
    {    	
    	LogManager.writeLog(D,"textStandardModeUpsideDown --enter,parameter:"+iUpsideDown);
    	// The same POSCommand call is also made by textSelectFont from bit 1 of the style's high
    	// byte, so the two methods can override each other's setting.
    	error_code = pos_command._textStandardModeUpsideDown(iUpsideDown);
    	LogManager.writeLog(D,"textStandardModeUpsideDown --out,error_code="+error_code);
    	return error_code; 
    }
        
    //----textSelectFont
    //Function:选择字体
    //iFontType ------ 字体类型
    //nFontStyle ------ 字体样式
    public int textSelectFont(int iFontType, int nFontStyle)
    {   
    	// Working values: m_H and m_L hold the high and low bytes of nFontStyle, and m_Temp holds
    	// one extracted flag bit at a time.
    	int m_H,m_L,m_Temp;
    	// Splits the style word into its high and low bytes. For example, 0x0108 (264) gives
    	// m_H = 1 and m_L = 8.
    	m_H = nFontStyle/256;
    	m_L = nFontStyle%256;
    	LogManager.writeLog(D,"textSelectFont --enter,parameter:"+iFontType+"--"+nFontStyle);
    	// Held across the font-type command and all five style commands. The first failure unlocks
    	// and returns at once, so the styles after it are not sent.
    	m_Lock.lock();
    	error_code = pos_command._textSelectFontType(iFontType);
    	if(error_code != JALDAZA_2.POS_SUCCESS)
    	{
    		LogManager.writeLog(D,"textSelectFont --out,_textSelectFontType::error_code="+error_code);
    		m_Lock.unlock();
    		return error_code;
    	}  
    	else
    	{
	    	// Bit 2 of the high byte drives _textStyleReverse. For example, 0x0400 gives m_H = 4
	    	// and m_Temp = 1.
	    	m_Temp =(m_H>>2)&0x01;
	    	error_code = pos_command._textStyleReverse(m_Temp);
	    	if(error_code != JALDAZA_2.POS_SUCCESS)
	    	{	
	    		LogManager.writeLog(D,"textSelectFont --out,_textStyleReverse::error_code="+error_code);
	    		m_Lock.unlock();
	    		return error_code;
	    	}  
	     	else
	    	{
	    		// Bit 3 of the high byte drives _textStyleSmooth. For example, 0x0800 gives m_H =
	    		// 8 and m_Temp = 1.
	    		m_Temp =(m_H>>3)&0x01;
	    		error_code = pos_command._textStyleSmooth(m_Temp);
	    		if(error_code != JALDAZA_2.POS_SUCCESS)
	        	{
	    			LogManager.writeLog(D,"textSelectFont --out,_textStyleSmooth::error_code="+error_code);
	    			m_Lock.unlock();
	    			return error_code;
	        	}  
	    	 	else
	        	{
	    	 		// Bit 3 of the low byte drives _textStyleBold. In the 0x0108 example, m_L = 8
	    	 		// gives m_Temp = 1.
	    	 		m_Temp =(m_L>>3)&0x01;
	        		error_code = pos_command._textStyleBold(m_Temp);
	    			if(error_code != JALDAZA_2.POS_SUCCESS)
	    			{
	    				LogManager.writeLog(D,"textSelectFont --out,_textStyleBold::error_code="+error_code);
	    				m_Lock.unlock();
	        			return error_code;
	    			} 
	        		else
	    			{
	    				// Bit 1 of the high byte drives _textStandardModeUpsideDown. For example,
	    				// 0x0200 gives m_H = 2 and m_Temp = 1.
	    				m_Temp =(m_H>>1)&0x01;
	    				error_code = pos_command._textStandardModeUpsideDown(m_Temp);
	    				if(error_code != JALDAZA_2.POS_SUCCESS)
	    	    		{
	    					LogManager.writeLog(D,"textSelectFont --out,_textStandardModeUpsideDown::error_code="+error_code);
	    					m_Lock.unlock();
	    					return error_code;
	    	    		}
	    				else
	    				{
	   					// Underline mode: bit 7 of the low byte gives 1 and takes precedence;
	   					// otherwise bit 0 of the high byte gives 2; otherwise 0. Traced: 0x0108
	   					// gives 2, 0x0188 gives 1, 0x0008 gives 0. The font type is passed along
	   					// with the mode.
	   					if((m_L&0x80)==0x80)
	    					{
	   						error_code = pos_command._textStyleUnderline(1,iFontType);
	   					}		
	   					else if((m_H&0x01) == 0x01)	
	   					{
	   						error_code = pos_command._textStyleUnderline(2,iFontType);
	   					}	
	   					else
	   					{
	   						error_code = pos_command._textStyleUnderline(0,iFontType);
	    				}
	    	    		}
	    			} 
	    		}
	    	}
    	}
		// Reached only when every step ran; error_code then holds the underline command's status.
		m_Lock.unlock();

		LogManager.writeLog(D,"textSelectFont --out,error_code="+error_code);
		return error_code;
    }
    
    
    //----textEnterOrQuitColorPrint
    //Function:彩色模式
    //iRedOrBlack ------ 处于红色或黑色模式
    public int textEnterOrQuitColorPrint(int iRedOrBlack)
    {    	
    	LogManager.writeLog(D,"textEnterOrQuitColorPrint --enter,parameter:"+iRedOrBlack);
		// The colour mode value is forwarded unchecked.
		error_code = pos_command._textEnterOrQuitColorPrint(iRedOrBlack);
    	LogManager.writeLog(D,"textEnterOrQuitColorPrint --out,error_code="+error_code);
    	return error_code; 
    }

    //----textUserDefinedCharacterEnable
    //Function:启用或取消自定义字符
    //iEnable ------ 启用或取消自定义字符
    public int textUserDefinedCharacterEnable(int iEnable)
    {
    	LogManager.writeLog(D,"textUserDefinedCharacterEnable --enter,parameter:"+iEnable);
    	// The enable flag is forwarded unchecked.
    	error_code = pos_command._textUserDefinedCharacterEnable(iEnable);
    	LogManager.writeLog(D,"textUserDefinedCharacterEnable --out,error_code="+error_code);
    	return error_code;            
    }

    
    //----textUserDefinedCharacterDefine
    //Function:用户自定义字符
    //Bytes_Height, Dots_Width, Start_code,End_code
    public int textUserDefinedCharacterDefine( int nBytesOfHeight,  int nDotsOfWidth, int nStartingCode, int nEndingCode,Bitmap[] bt )
    {
    	LogManager.writeLog(D,"textUserDefinedCharacterDefine --enter,parameter:"+nBytesOfHeight+"--"+nDotsOfWidth+"--"+nStartingCode+"--"+nEndingCode);
    	// The sizes, code range and bitmap array all go to POSCommand; nothing is validated here.
    	error_code = pos_command._textUserDefinedCharacterDefine(nBytesOfHeight, nDotsOfWidth, nStartingCode, nEndingCode, bt);
    	LogManager.writeLog(D,"textUserDefinedCharacterDefine --out,error_code="+error_code);
    	return error_code; 
    }   
    
    //----textUserDefinedCharacterCancel
    //Function:取消用户字符
    //nCharCode ------ 要取消定义的字符码
    public int textUserDefinedCharacterCancel(int nCharCode)
    {    	
    	LogManager.writeLog(D,"textUserDefinedCharacterCancel --enter,parameter:"+nCharCode);
    	// The code to cancel is forwarded unchecked.
    	error_code = pos_command._textUserDefinedCharacterCancel(nCharCode);    
    	LogManager.writeLog(D,"textUserDefinedCharacterCancel --out,error_code="+error_code);
    	return error_code; 
    }
    
    //----imageStandardModePrint
    //Function:图片打印
    //图片自动缩放
    //image --- 原bitmap对象     nOption – 是否倍宽倍高打印 （0 --否， 1 --是）    
    //nSrcCompressedImageWidth ------ 图片打印压缩后的宽度
    public int imageStandardModePrint( Bitmap image, int nOption, int nAlignment, int nSrcCompressedImageWidth)
    {
    	Bitmap m_image;
    	// A width of 0 is accepted, and so is any width from 64 to 65535. For example, 32 or 70000
    	// returns ERR_PARAM before the entry log is written.
    	if((nSrcCompressedImageWidth < 64 && nSrcCompressedImageWidth != 0) || nSrcCompressedImageWidth > 65535)
    	{
    		return JALDAZA_2.ERR_PARAM;
    	}
    	LogManager.writeLog(D,"imagePrint --enter,parameter:"+nOption+"--"+nAlignment+"--"+nSrcCompressedImageWidth);
    	m_Lock.lock();
    	// Gets the bitmap that is actually sent, built from image and the requested width. A null
    	// result ends the call with ERR_PROCESSING and leaves error_code unchanged.
    	m_image = pos_command._imageInitWithUIImage( image, nSrcCompressedImageWidth);
    	if(m_image == null)
    	{
    		m_Lock.unlock();
    		return JALDAZA_2.ERR_PROCESSING;
    	}
    	else
    	{
    		error_code = pos_command._imageDownLoadAndPrint(m_image, nOption, nAlignment);
    		// Recycles the bitmap returned by _imageInitWithUIImage once it has been sent, while
    		// still holding the lock.
    		m_image.recycle();
	    	m_Lock.unlock();
	    	
	    	LogManager.writeLog(D,"imagePrint --out,error_code="+error_code);
	    	return error_code;
    	}
    }
    
    
    //----imageDownloadToPrinterRAM
    //Function:下载图片到打印机RAM
    //nNY: 图片编号     iPixelWidth    ----位图宽度(像素)
    public int imageDownloadToPrinterRAM( int nNY, Bitmap image ,int iPixelWidth)
    {
    	Bitmap m_image;
    	LogManager.writeLog(D,"imageDownloadToPrinterRAM --enter,parameter:"+nNY+"--"+iPixelWidth);
    	m_Lock.lock();
    	// Unlike the two print methods, no width range check is made before conversion here.
    	m_image = pos_command._imageInitWithUIImage( image, iPixelWidth);
    	if(m_image == null)
    	{
    		m_Lock.unlock();
    		return JALDAZA_2.ERR_PROCESSING;
    	}
    	else
    	{
    		// Sends the converted bitmap under the given slot number nNY; imageRAMPrint later
    		// prints by that number.
    		error_code = pos_command._imageDownloadToPrinterRAM( m_image, nNY );
    		m_image.recycle();
	    	m_Lock.unlock();
	    	
	    	LogManager.writeLog(D,"imageDownloadToPrinterRAM --out,error_code="+error_code);
	    	return error_code;    
    	}
    	
    }
    
    //----imageRAMPrint
    //Function:打印已下载的RAM图片
    //nY:图片编号     iMode:图片的打印模式
    public int imageRAMPrint(int nY, int iMode)
    {    	
    	LogManager.writeLog(D,"imageRAMPrint --enter,parameter:"+nY+"--"+iMode);
    	// Prints a bitmap stored earlier by imageDownloadToPrinterRAM, selected by the number nY.
    	error_code = pos_command._imageRAMPrint(nY, iMode);
    	LogManager.writeLog(D,"imageRAMPrint --out,error_code="+error_code);
		return error_code;  
    }
    
    
    //imageDownloadToPrinterFlash
    //下载图片到打印机Flash
    public int imageDownloadToPrinterFlash( int nNumOfElements,Bitmap[] cgImage,int iPixelWidth  )
    { 
    	// Sized by nNumOfElements, so cgImage must hold at least that many non-null bitmaps. A
    	// negative count throws here, before the lock is taken.
    	Bitmap[] image = new Bitmap[nNumOfElements];
    	LogManager.writeLog(D,"imageDownloadToPrinterFlash --enter,parameter:"+nNumOfElements+"--"+iPixelWidth);
    	m_Lock.lock();
    	// The lock is let go however the method ends, an exception included.
    	try {
    		for(int i = 0;i< nNumOfElements;i++)
    		{
    			// If one conversion fails, the method returns early, recycling the bitmaps already
    			// converted. The source images before this one have already been recycled.
    			image[i] = pos_command._imageInitWithUIImage( cgImage[i], iPixelWidth );
    			if(image[i] == null)
    			{
    				for(int j = 0;j< i;j++)
    					image[j].recycle();
    				return JALDAZA_2.ERR_PROCESSING;
    			}
    			// Each source bitmap is recycled as soon as its converted copy exists. Callers
    			// must not reuse cgImage entries after this call.
    			cgImage[i].recycle();
    		}
    		// All converted bitmaps are sent in one POSCommand call and then recycled in the loop
    		// that follows.
    		error_code = pos_command._imageDownloadToPrinterFlash(nNumOfElements, image);
    		for(int j = 0;j< nNumOfElements;j++)
    		{
    			image[j].recycle();
    		}
    	} finally {
    		m_Lock.unlock();
    	}
    	
    	// Reached only on the normal path; the early ERR_PROCESSING return writes no exit log.
    	LogManager.writeLog(D,"imageDownloadToPrinterFlash --out,error_code="+error_code);
    	return error_code;    
    }
    
    // ----print image in printer Flash.
    //打印已下载的FLASH图片
    //nImageIndex ------ 要打印的图片标识  nAlignmentMode ------ 对齐方式
    public int imageFlashPrint(int nImageIndex, int nAlignmentMode)
    {        
    	LogManager.writeLog(D,"imageFlashPrint --enter,parameter:"+nImageIndex+"--"+nAlignmentMode);
    	// Prints an image stored by imageDownloadToPrinterFlash, selected by nImageIndex and
    	// aligned by nAlignmentMode.
    	error_code = pos_command._imageFlashPrint( nImageIndex,  nAlignmentMode);
    	LogManager.writeLog(D,"imageFlashPrint --out,error_code="+error_code);
    	return error_code;   	
    }

    /**
     * Returns the Bitmap from _createRasterBitmap directly, not a status code, and takes no lock.
     * Because error_code is not set here, the exit log shows the status left by the previous
     * operation.
     */
    public Bitmap imageCreateRasterBitmap(String message, int size, int margin)
    {
    	Bitmap image;
    	
    	LogManager.writeLog(D,"createRasterBitmap --enter,parameter:"+message+"--"+size+"--"+margin);
    	image = pos_command._createRasterBitmap(message, size, margin);
    	LogManager.writeLog(D,"createRasterBitmap --out,error_code="+error_code);
    	return image;
    }
    
    //----imageStandardModeRasterPrint
 	//Function:打印位图
 	//image---位图       nSrcCompressedImageWidth
    public int imageStandardModeRasterPrint( Bitmap image, int nSrcCompressedImageWidth)
    {
    	LogManager.writeLog(D,"imageStandardModeRasterPrint --enter,parameter:"+nSrcCompressedImageWidth);
    	// Same zero-or-at-least-64 rule as imageStandardModePrint, but with an upper bound of 2040
    	// instead of 65535. For example, 3000 returns ERR_PARAM. The entry log is written before
    	// this check.
    	if((nSrcCompressedImageWidth < 64 && nSrcCompressedImageWidth != 0) || nSrcCompressedImageWidth > 2040)
    	{
    		return JALDAZA_2.ERR_PARAM;
    	}
    	m_Lock.lock();
    	Bitmap m_image = pos_command._imageInitWithUIImage( image, nSrcCompressedImageWidth);
    	if(m_image == null)
    	{
    		m_Lock.unlock();
    		return JALDAZA_2.ERR_PROCESSING;
    	}
    	else
    	{
	    	// Sends the converted bitmap, then recycles it while still holding the lock.
	    	error_code = pos_command._imageStandardModeRasterPrint( m_image);
	    	m_image.recycle();
	    	m_Lock.unlock();
	    	
			LogManager.writeLog(D,"imageStandardModeRasterPrint --out,error_code="+error_code);
	    	return error_code;   
    	}
    }
    
    //----barcodePrint1Dimension
    //Function:打印一维条码
    //nType ------ 一维条码类型     nWidthX ------ 条码宽度    nHeight --------条码高度
    //nHriFontType ------ HRI字体类型    nBytesOfBuffer ------ 条码数据大小
    //返回值：函数执行状态
    public int barcodePrint1Dimension(String pszBuffer,int nBytesOfBuffer,int nType,int nWidthX,int nHeight,int nHriFontType,int nHriFontPosition)
    { 
     byte send_buf[] = null;
     LogManager.writeLog(D,"_barcodePrint1Dimension---parameter error, nType:" + nType + " nWidthX:" + nWidthX + " nHeight:" + nHeight + " nHriFontType:" + nHriFontType +" nBytesOfBuffer:" + nBytesOfBuffer);
     //判断参数合法性
    	if(nType<65 || nType>73  || nWidthX<2 || nWidthX>6 || nHeight<1 
    	|| nHeight>255 || nHriFontType < 0 || nHriFontType > 1 
    	|| nHriFontPosition < 0 || nHriFontPosition > 3 || nBytesOfBuffer < 1)
    	{
    		Log.e(LOG_TAG,"_barcodePrint1Dimension---parameter error, nType:" + nType + " nWidthX:" + nWidthX + " nHeight:" + nHeight + " nHriFontType:" + nHriFontType +" nBytesOfBuffer:" + nBytesOfBuffer);
    		LogManager.writeLog(E,"_barcodePrint1Dimension---parameter error, nType:" + nType + " nWidthX:" + nWidthX + " nHeight:" + nHeight + " nHriFontType:" + nHriFontType +" nBytesOfBuffer:" + nBytesOfBuffer);
    		return JALDAZA_2.ERR_PARAM;
    	}
    	//判断每个条码类型的长度是否合法
    	if(nType==65 && (nBytesOfBuffer<11 || nBytesOfBuffer>12))
    	{
    		return JALDAZA_2.ERR_PARAM;
    	}
    	if(nType==66 && (nBytesOfBuffer<11 || nBytesOfBuffer>12))
    	{
    		return JALDAZA_2.ERR_PARAM;
    	}
    	if(nType==67 && (nBytesOfBuffer<12 || nBytesOfBuffer>13))
    	{
    		return JALDAZA_2.ERR_PARAM;
    	}
    	if(nType==68 && (nBytesOfBuffer<7 || nBytesOfBuffer>8))
    	{
    		return JALDAZA_2.ERR_PARAM;
    	}
    	if(nType==69 && (nBytesOfBuffer<1 || nBytesOfBuffer>255))
    	{
    		return JALDAZA_2.ERR_PARAM;
    	}
    	if(nType==70 && (nBytesOfBuffer<1 || nBytesOfBuffer>255 || nBytesOfBuffer%2!=0))
    	{
    		return JALDAZA_2.ERR_PARAM;
    	}
    	if(nType==71 && (nBytesOfBuffer<1 || nBytesOfBuffer>255))
    	{
    		return JALDAZA_2.ERR_PARAM;
    	}
    	if(nType==72 && (nBytesOfBuffer<1 || nBytesOfBuffer>255))
    	{
    		return JALDAZA_2.ERR_PARAM;
    	}
    	if(nType==73 && (nBytesOfBuffer<2 || nBytesOfBuffer>255))
    	{
    		return JALDAZA_2.ERR_PARAM;
    	}
    	try {   		 
	  	      // The string is encoded to GB18030, so nBytesOfBuffer counts encoded bytes, not
	  	      // characters.
	  	      send_buf = pszBuffer.getBytes("GB18030");
	  	    } catch (UnsupportedEncodingException e1) {
	  	    	e1.printStackTrace();
	  	    }
    	// The encoded data must be at least nBytesOfBuffer long. Only the first nBytesOfBuffer
    	// bytes are sent; for example, 13 encoded bytes with a count of 12 drops the last byte.
    	if(send_buf.length<nBytesOfBuffer)
    	{
    		return JALDAZA_2.ERR_PARAM;
    	}
		// Held from the first setting command until after the data write, so the settings, the
		// barcode header and its data bytes stay together.
		m_Lock.lock();
		
		//设置宽度
		int result = pos_command._barcodeSetModuleWidth(nWidthX);
    	if(result != JALDAZA_2.POS_SUCCESS)
    	{
    		m_Lock.unlock();
    		return result;
    	} 
    	
    	//设置高度
		result = pos_command._barcodeSelectBarcodeHeight(nHeight);
	   	if(result != JALDAZA_2.POS_SUCCESS)
	   	{
	   		m_Lock.unlock();
	   		return result;
	   	} 
	   	
	    //设置字体
		result = pos_command._barcodeSelectHriFontType(nHriFontType);	    	
	    	if(result != JALDAZA_2.POS_SUCCESS)
	    	{
	    		m_Lock.unlock();
	    		return result;
	    	} 
	    	
	   	//设置字体位置
			result = pos_command._barcodeSetHriFontPosition(nHriFontPosition);	   		         	
		    	if(result != JALDAZA_2.POS_SUCCESS)
		    	{
		    		m_Lock.unlock();
		    		return result;
		    	} 
		    	 
		//打印条码
		result = pos_command._barcodePrint1Dimension(nType, nBytesOfBuffer);
	    	if(result != JALDAZA_2.POS_SUCCESS)
	    	{
	    		m_Lock.unlock();
	    		return result;
	    	} 
	    	
		// Success requires WriteBuffer to report exactly the byte count announced in the header.
		int i_ret = pos_command.WriteBuffer(send_buf, 0, nBytesOfBuffer, JALDAZA_2.WRITETIMEOUT);
		if(i_ret!= nBytesOfBuffer)
    	{
			error_code = JALDAZA_2.ERR_PROCESSING;
    	}
    	else
    	{
    		error_code = JALDAZA_2.POS_SUCCESS;
    	}
    	m_Lock.unlock();
    	Log.d(LOG_TAG,"_barcodePrint1Dimension---out,error_code ="+error_code);
    	LogManager.writeLog(D,"_barcodePrint1Dimension---out,error_code ="+error_code);
    	return error_code;
    }
    
    //二维条码
    //----barcodePrintQR
    //Function: QR码
    //返回值：函数执行状态
    public int barcodePrintQR(String pszBuffer,int nBytesOfBuffer, int nOrgx, int nBasicElementWidth, int iSymbolType, int iLanguageMode)
    {   
    	byte send_buf[] = null;
    	Log.d(LOG_TAG,"barcodePrintQR---enter,parameter:pszInfo:" + pszBuffer + ";"
    			+ "nOrgx:" + nOrgx + ";" + "BasicElementWidth:" +nBasicElementWidth + ";" 
    			+ "SymbolType:" + iSymbolType + ";" +"iLanguageMode:" + iLanguageMode + ";"
    			+ "nBytesOfBuffer:" + nBytesOfBuffer);
    	LogManager.writeLog(D,"barcodePrintQR---enter,parameter:pszInfo:" + pszBuffer + ";"
    			+ "nOrgx:" + nOrgx + ";" + "BasicElementWidth:" +nBasicElementWidth + ";" 
    			+ "SymbolType:" + iSymbolType + ";" +"iLanguageMode:" + iLanguageMode + ";"
    			+ "nBytesOfBuffer:" + nBytesOfBuffer);
     // Accepted ranges: nOrgx 0 to 9999, nBasicElementWidth 1 to 10, iSymbolType 1 or 2,
     // iLanguageMode 0 or 1. Each failure is logged to both Log and LogManager.
     if(nOrgx > 9999 || nOrgx < 0)
     {
    	 Log.e(LOG_TAG,"barcodePrintQR---parameter error,nOrgx = " + nOrgx);
    	 LogManager.writeLog(E,"barcodePrintQR---parameter error,nOrgx = " + nOrgx);
    	 return JALDAZA_2.ERR_PARAM;
     }
     if(nBasicElementWidth > 10 || nBasicElementWidth < 1)
     {
    	 Log.e(LOG_TAG,"barcodePrintQR---parameter error,BasicElementWidth =" + nBasicElementWidth);
    	 LogManager.writeLog(E,"barcodePrintQR---parameter error,BasicElementWidth =" + nBasicElementWidth);
    	 return JALDAZA_2.ERR_PARAM;
     }
     if(iSymbolType > 2 || iSymbolType <1)
     {
    	 Log.e(LOG_TAG,"barcodePrintQR---parameter error,iSymbolType = " + iSymbolType);
    	 LogManager.writeLog(E,"barcodePrintQR---parameter error,iSymbolType = " + iSymbolType);
    	 return JALDAZA_2.ERR_PARAM;
     }
     if(iLanguageMode > 1 || iLanguageMode < 0)
     {
    	 Log.e(LOG_TAG,"barcodePrintQR---parameter error,iLanguageMode =" + iLanguageMode);
    	 LogManager.writeLog(E,"barcodePrintQR---parameter error,iLanguageMode =" + iLanguageMode);
    	 return JALDAZA_2.ERR_PARAM;
     }
     if(nBytesOfBuffer < 1 || pszBuffer.length() <= 0)
     {
    	 Log.e(LOG_TAG,"barcodePrintQR---parameter error,pszInfo = " + pszBuffer);
    	 LogManager.writeLog(E,"barcodePrintQR---parameter error,pszInfo = " + pszBuffer);
    	 return JALDAZA_2.ERR_PARAM;
     }
     try {   		 
	      send_buf = pszBuffer.getBytes("GB18030");
	    } catch (UnsupportedEncodingException e1) {
	    	e1.printStackTrace();
	    }
     // As in the 1-D method, the GB18030 bytes must cover nBytesOfBuffer, and any excess is not
     // sent.
     if(send_buf.length<nBytesOfBuffer)
     {
    	 return JALDAZA_2.ERR_PARAM;
     }
		m_Lock.lock();
		
    	// Moves the horizontal start position to nOrgx before the symbol is sent. A failure here
    	// returns ERR_PROCESSING whatever POSCommand reported, and leaves error_code untouched.
    	if(pos_command._standardModeSetHorStartingPosition(0,nOrgx) != JALDAZA_2.POS_SUCCESS)
    	{
    		m_Lock.unlock();
    		return JALDAZA_2.ERR_PROCESSING;
    	} 
		
    	 error_code = pos_command._barcodePrintQR(nBasicElementWidth, iSymbolType, iLanguageMode);
    	  	if(error_code != JALDAZA_2.POS_SUCCESS)
    	  	{
    	  		m_Lock.unlock();
    	  		return error_code;
    	  	} 
    	 
    	// The first argument differs in each 2-D method: 76 here, 75 in barcodePrintPDF417, 77 in
    	// barcodePrintMaxicode and 78 in barcodePrintGS1DataBar. The length must match the
    	// WriteBuffer count that follows.
    	error_code = pos_command._barcodePrint2Dimension(76, nBytesOfBuffer);
	    	if(error_code != JALDAZA_2.POS_SUCCESS)
	    	{
	    		m_Lock.unlock();
	    		return error_code;
	    	} 
		int i_ret = pos_command.WriteBuffer(send_buf, 0, nBytesOfBuffer, JALDAZA_2.WRITETIMEOUT);
		if(i_ret!= nBytesOfBuffer)
    	{
			error_code = JALDAZA_2.ERR_PROCESSING;
    	}
    	else
    	{
    		error_code = JALDAZA_2.POS_SUCCESS;
    	}
    	m_Lock.unlock();
    	Log.d(LOG_TAG,"barcodePrintQR---out,error_code = "+error_code);
    	LogManager.writeLog(D,"barcodePrintQR---out,error_code = "+error_code);
    	return error_code;    	
    }
    
    //----barcodePrintPDF417
   //Function: PDF417码打印
   //返回值：函数执行状态
    public int barcodePrintPDF417(String pszBuffer, int nBytesOfBuffer,int nHeight, int nWidthX, int nPdf417Rows,int nPdf417MaxCols,int nXsize,int nYsize, int nPdf417CorrectionGrade)
    {   
    	byte send_buf[] = null;
    	LogManager.writeLog(D,"barcodePrintPDF417---enter,parameter:pszBuffer:" + pszBuffer + ";"
    			+ "DataLength:" + nBytesOfBuffer + ";" + "AppearanceToHeight:" +nHeight + ";" 
    			+ "AppearanceToWidth:" + nWidthX + ";" +"RowsNumber:" + nPdf417Rows + ";"
    			+ "ColumnsNumber:" + nPdf417MaxCols + ";" 
    			+ "Xsize:" + nXsize + ";" +"LineHeight:" + nYsize + ";"
    			+ "nCorrectGrade:" + nPdf417CorrectionGrade);
    	 // Only the data length is checked here. Height, width, rows, columns, sizes and
    	 // correction grade go to POSCommand unchecked.
    	 if(nBytesOfBuffer < 1 || pszBuffer.length() <= 0)
       {
      	 return JALDAZA_2.ERR_PARAM;
       }
    	 try {   		 
  	      send_buf = pszBuffer.getBytes("GB18030");
  	    } catch (UnsupportedEncodingException e1) {
  	    	e1.printStackTrace();
  	    }
    	 if(send_buf.length<nBytesOfBuffer)
    	 {
    		 return JALDAZA_2.ERR_PARAM;
    	 }
		m_Lock.lock();
		
    	// The correction grade is sent first. Its failure is reported as ERR_PROCESSING, and
    	// error_code is left as it was.
    	if(pos_command._barcodePrintPDF417CorrectionGrade(nPdf417CorrectionGrade) != JALDAZA_2.POS_SUCCESS)
    	{
    		m_Lock.unlock();
    		return JALDAZA_2.ERR_PROCESSING;
    	} 
		
    	 // Sends the layout settings after the grade and before the data header.
    	 error_code = pos_command._barcodePrintPDF417(nHeight, nWidthX, nPdf417Rows, nPdf417MaxCols, nXsize, nYsize);
    	  	if(error_code != JALDAZA_2.POS_SUCCESS)
    	  	{
    	  		m_Lock.unlock();
    	  		return error_code;
    	  	} 
    	 
    	error_code = pos_command._barcodePrint2Dimension(75, nBytesOfBuffer);
	    if(error_code != JALDAZA_2.POS_SUCCESS)
	    {
	    		m_Lock.unlock();
	    		return error_code;
	    } 
		// Writes the encoded data right after the header, while the lock is still held.
		int i_ret = pos_command.WriteBuffer(send_buf, 0, nBytesOfBuffer, JALDAZA_2.WRITETIMEOUT);
		if(i_ret!= nBytesOfBuffer)
    	{
			error_code = JALDAZA_2.ERR_PROCESSING;
    	}
    	else
    	{
    		error_code = JALDAZA_2.POS_SUCCESS;
    	}
    	m_Lock.unlock();
    	
    	LogManager.writeLog(D,"barcodePrintPDF417---out,error_code = "+error_code);
    	return error_code;
    }
    
    //----barcodePrintMaxicode
   //Function: MaxiCode(Max码)码打印
   //返回值：函数执行状态
    public int barcodePrintMaxicode(String pszBuffer, int nBytesOfBuffer)
    { 
    	byte send_buf[] = null;	
    	LogManager.writeLog(D,"barcodePrintMaxicode---enter,parameter:pszBuffer:" + pszBuffer + ";"
    			+ "DataLength:" + nBytesOfBuffer);
    	// Unlike the QR and PDF417 methods, there is no lower bound on nBytesOfBuffer. A count of
    	// 0 passes the length check and sends a header announcing 0 bytes.
    	try {   		 
	      send_buf = pszBuffer.getBytes("GB18030");
	    } catch (UnsupportedEncodingException e1) {
	    	e1.printStackTrace();
	    }
    	 if(send_buf.length<nBytesOfBuffer)
    	 {
    		 return JALDAZA_2.ERR_PARAM;
    	 }
		m_Lock.lock();
			 
    	// Only the header and the data are sent; this method sends no setting commands.
    	error_code = pos_command._barcodePrint2Dimension(77, nBytesOfBuffer);
	    	if(error_code != JALDAZA_2.POS_SUCCESS)
	    	{
	    		m_Lock.unlock();
	    		return error_code;
	    	} 
		int i_ret = pos_command.WriteBuffer(send_buf, 0, nBytesOfBuffer, JALDAZA_2.WRITETIMEOUT);
		if(i_ret!= nBytesOfBuffer)
    	{
			error_code = JALDAZA_2.ERR_PROCESSING;
    	}
    	else
    	{
    		error_code = JALDAZA_2.POS_SUCCESS;
    	}
    	m_Lock.unlock();
    	Log.d(LOG_TAG,"barcodePrintMaxicode---out,error_code = "+error_code);
    	LogManager.writeLog(D,"barcodePrintMaxicode---out,error_code = "+error_code);
    	return error_code;
    	}
    
    //----barcodePrintGS1DataBar
   //Function: GS1 DataBar打印
   //返回值：函数执行状态
	public int barcodePrintGS1DataBar(String pszBuffer, int nBytesOfBuffer,
			int nType, int nWidthX, int nHeightY, int nSymbolHeightC,
			int nSegmentHeightSH, int nSegmentsPerLineCH, int nPrinterSelect,
			int nAISelect) {
		byte send_buf[] = null;
		LogManager.writeLog(D,
				"barcodePrintGS1DataBar---enter,parameter:pszBuffer:"
						+ pszBuffer + ";" + "DataLength:" + nBytesOfBuffer
						+ ";" + "BarcodeType:" + nType + ";" + "BasicElementWidth:" + nWidthX
						+ ";" + "BarcodeHeight:" + nHeightY + ";" + "BasicElementHeight:"
						+ nSymbolHeightC + ";" + "SeparatorHeight:"
						+ nSegmentHeightSH + ";" + "SegmentHeight:"
						+ nSegmentsPerLineCH + ";" + "HRI:" + nPrinterSelect
						+ ";" + "AI:" + nAISelect);
		try {
			send_buf = pszBuffer.getBytes("GB18030");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The encoded length must be at least nBytesOfBuffer; a shorter encoding returns ERR_PARAM
		// before the lock is taken.
		int buf_size = send_buf.length;
		if (buf_size < nBytesOfBuffer) {
			return JALDAZA_2.ERR_PARAM;
		}
		m_Lock.lock();
		// All eight layout values are sent in one command, unchecked, before the data header.
		error_code = pos_command.
				_barcodePrintGS1DataBar1Dimension(nType, nWidthX, nHeightY,nSymbolHeightC,
						nSegmentHeightSH, nSegmentsPerLineCH, nPrinterSelect,nAISelect);
		if(error_code != JALDAZA_2.POS_SUCCESS)
		{
			m_Lock.unlock();
			return error_code;
		}
		
		error_code = pos_command._barcodePrint2Dimension(78, nBytesOfBuffer);
    	if(error_code != JALDAZA_2.POS_SUCCESS)
    	{
    		m_Lock.unlock();
    		return error_code;
    	} 
		int i_ret = pos_command.WriteBuffer(send_buf, 0, nBytesOfBuffer,
				JALDAZA_2.WRITETIMEOUT);
		if (i_ret != nBytesOfBuffer) {
			error_code = JALDAZA_2.ERR_PROCESSING;
		} else {
			error_code = JALDAZA_2.POS_SUCCESS;
		}
		m_Lock.unlock();
		Log.d(LOG_TAG,
				"barcodePrintGS1DataBar---out,error_code = "+error_code);
		LogManager.writeLog(D,
				"barcodePrintGS1DataBar---out,error_code = "+error_code);
		return error_code;
	}
    
	public int standardModeSetPrintAreaWidth(int nLeftMargin, int nWidth) {
		LogManager.writeLog(D,
				"standardModeSetPrintAreaWidth---enter,parameter:" + nLeftMargin
						+ "--" + nWidth);
		// Both values must fit in 0 to 65535. For example, nWidth = 70000 returns ERR_PARAM
		// without taking the lock.
		if ((nLeftMargin < 0 || nLeftMargin > 65535)
				|| (nWidth < 0 || nWidth > 65535)) {
			return JALDAZA_2.ERR_PARAM;
		}
		m_Lock.lock();
		// The left margin is set before the width. If it fails, the width is not sent and no exit
		// log is written.
		error_code = pos_command._standardModeSeLeftMargin(nLeftMargin);
		if (error_code != JALDAZA_2.POS_SUCCESS) {
			m_Lock.unlock();
			return error_code;
		}
		error_code = pos_command._standardModeSetPrintAreaWidth(nWidth);
		m_Lock.unlock();
		LogManager.writeLog(D,
				"standardModeSetPrintAreaWidth---out,error_code = "
						+ error_code);
		return error_code;
	}
    
    // ----pageModeSetPrintArea
  	// Function:
  	//nXStartingPos-- 横向起始位置， nYStartingPos – 纵向其实位置，nLogicalAreaW --- 打印区域宽度，nLogicalAreaH – 打印区域高度
  //Direction:打印方向
	public int pageModeSetPrintArea(int nXStartingPos, int nYStartingPos,
			int nLogicalAreaW, int nLogicalAreaH, int Direction) {
		LogManager.writeLog(D, "pageModeSetPrintArea---enter,parameter:"
				+ nXStartingPos + "--" + nYStartingPos + "--" + nLogicalAreaW
				+ "--" + nLogicalAreaH + "--" + Direction);
		// Each of the four area values must be 0 to 65535, and Direction must be 0 to 3. For
		// example, Direction = 4 returns ERR_PARAM.
		if ((nXStartingPos < 0 || nXStartingPos > 65535)
				|| (nYStartingPos < 0 || nYStartingPos > 65535)
				|| (nLogicalAreaW < 0 || nLogicalAreaW > 65535)
				|| (nLogicalAreaH < 0 || nLogicalAreaH > 65535)
				|| (Direction < 0 || Direction > 3)) {
			return JALDAZA_2.ERR_PARAM;
		}
		m_Lock.lock();
		// The print area is set first; the direction is sent only if this succeeds.
		error_code = pos_command._pageModeSetPrintArea(nXStartingPos,
				nYStartingPos, nLogicalAreaW, nLogicalAreaH);
		if (error_code != JALDAZA_2.POS_SUCCESS) {
			LogManager.writeLog(D, "pageModeSetPrintArea---out,error_code = "
					+ error_code);
			m_Lock.unlock();
			return error_code;
		}
		// Its status becomes the result, since the area command already succeeded.
		error_code = pos_command._pageModeSetPrintDirection(Direction);
		m_Lock.unlock();
		LogManager.writeLog(D, "pageModeSetPrintArea---out,error_code = "
				+ error_code);
		return error_code;
	}
  	
    
  // ----standardModeSetStartingPosition
  // Function:设置标准模式打印起始位置
  // nPosition-- 横向起始位置
  public int standardModeSetStartingPosition( int nPosition)
  {
	  LogManager.writeLog(D,"standardModeSetStartingPosition---enter,parameter:" + nPosition);
	  // Passes 0 as the first argument and the position as the second, with no range check.
	  // barcodePrintQR uses the same call for its nOrgx offset.
	  error_code = pos_command._standardModeSetHorStartingPosition(0,nPosition);
	  LogManager.writeLog(D,"standardModeSetStartingPosition---out,error_code = " + error_code);
	  return error_code;
  }
  
  // ----pageModeSetStartingPosition
  // Function:设置页模式打印起始位置
  // nHorizontalStartingPos-- 横向起始位置  nVerticalStartingPos – 纵向起始位置
	public int pageModeSetStartingPosition(int nHorizontalStartingPos,
			int nVerticalStartingPos) {
		LogManager.writeLog(D, "pageModeSetStartingPosition---enter,parameter:"
				+ nHorizontalStartingPos + "--" + nVerticalStartingPos);
		m_Lock.lock();
		// The horizontal part uses the same command as standardModeSetStartingPosition. The
		// vertical command is sent only if it succeeds.
		error_code = pos_command._standardModeSetHorStartingPosition(0,
				nHorizontalStartingPos);
		if (error_code != JALDAZA_2.POS_SUCCESS) {
			m_Lock.unlock();
			return error_code;
		}
		// Sent under the same lock, so the horizontal and vertical positions are applied back to
		// back.
		error_code = pos_command._pageModeSetVerStartingPosition(0,
				nVerticalStartingPos);
		m_Lock.unlock();
		LogManager.writeLog(D, "pageModeSetStartingPosition---out,error_code = "
				+ error_code);
		return error_code;
	}

	// ----pageModePrint
	// Function:页模式打印
	public int pageModePrint() {
		LogManager.writeLog(D, "pageModePrint---enter");
		// Single command with no arguments; it takes no lock.
		error_code = pos_command._pageModePrint();
		LogManager.writeLog(D, "pageModePrint---out,error_code = " + error_code);
		return error_code;
	}
  
  // ----pageModeClearBuffer
 	// Function:清除页模式缓冲区
 	public int pageModeClearBuffer() {
 		// Unlike the other operations, this one writes no entry or exit log and only records and
 		// returns the command status.
 		error_code = pos_command._pageModeClearBuffer();
 		return error_code;
 	}
    
}
