/*
 * Drives a two-line, 20-column customer display over a local serial port through the Injection
 * helper, returning the display interface's status codes. open sets the mOpened flag and close
 * clears it. Every other command except getSdkVersion checks that flag first and returns
 * Error_Not_Open if it is false, so open must succeed before anything else. Each command then
 * validates its arguments, builds a short byte sequence (usually starting with the escape byte
 * 0x1B) and writes it with an explicit length. A write result of zero or less becomes Sucess_Fail,
 * and an exception is logged and becomes Sucess_Error.
 */
package com.galvofen.pt100.display;

import android.util.Log;

import com.deviceApi.Injection;

public class DisplayManager implements DisplayLineApiContext {
    /**
     * Static cache filled by getInstance on its first call. The public constructor still lets
     * callers make separate instances, each with its own Injection and open flag.
     */
    private static DisplayManager displayManager;
    /**
     * Serial-port helper used for every open, close and write. Each DisplayManager instance owns
     * its own.
     */
    Injection injection=new Injection();
    /**
     * True only between a successful open and a successful close. Every command reads it before
     * touching the port.
     */
    boolean mOpened=false;
    private final static String Version="Pat100 VFD SDK version 1.1.1";
    String TagName="DisplayManager";
    public DisplayManager(){ }
    /**
     * Creates the shared instance on the first call and returns that same instance on later calls.
     */
    public DisplayManager getInstance(){
        if(displayManager == null){
            displayManager = new DisplayManager();
        }
        return displayManager;
    }
    private int write(byte[] myByte){
        return injection.SerialLocalPortwrite(myByte);
    }
    /**
     * Sends only the first myCount bytes of myByte. Every command goes through this overload, and
     * its result is treated as a count where zero or less means failure.
     */
    private int write(byte[] myByte,int myCount){
        return injection.SerialLocalPortwriteLength(myByte,myCount);
    }
    private int read(byte[] myByte,int bufferLength,int timeOut){
        return injection.SerialLocalPortread(myByte,bufferLength,timeOut);
    }

    @Override
    public  int open(){
        int ReturnValue=Sucess_Error;
        try {
            // Fixed device node at 9600 baud with 8 data bits and 1 stop bit. Here a nonzero
            // result counts as opened, and zero returns Sucess_Fail with the flag unchanged.
            int ret = injection.SerialLocalPortopen("/dev/ttyACM10", 9600, 8, 1, 0, 0, 0);
            if (ret != 0) {
                mOpened = true;
                ReturnValue = Sucess_OK;
            }else{
                ReturnValue=Sucess_Fail;
            }
        }catch (Exception e){
            // If the open call throws, mOpened stays as it was and Sucess_Error is returned.
            Log.d(TagName,"open "+e.getMessage());
        }
        return ReturnValue;
    }
    @Override
    public  int close(){
        int ReturnValue=Sucess_Error;
        try {
            int ret=injection.SerialLocalPortclose();
            // Only a zero result clears the flag. On any other result the instance keeps treating
            // the port as open.
            if(ret==0){
                mOpened = false;
                ReturnValue=Sucess_OK;
            }else{
                ReturnValue=Sucess_Fail;
            }
        }catch (Exception e){
            Log.d(TagName,"close "+e.getMessage());
        }
        return ReturnValue;
    }
    @Override
    public int setWorkMode(int mode){
        byte[] SetMode=new byte[2];
        int ReturnValue= Sucess_OK;
        if(!mOpened){
            ReturnValue= Error_Not_Open;
        }else{
            // Only the three mode constants are accepted, and the mode byte follows ESC. For
            // example, VerticalScrollMode gives 1B 12.
            if(mode!=OverWriteMode&&mode!=VerticalScrollMode&&mode!=HorizontalScrollMode){
                ReturnValue=Error_Work_Mode;
            }else{
                SetMode[0]=0x1b;
                SetMode[1]=(byte)mode;
                write(SetMode,2);
                try {
                    int ret=write(SetMode,2);
                    if(ret<=0){
                        ReturnValue=Sucess_Fail;
                    }
                }catch (Exception e){
                    Log.d(TagName,"setLinespace "+e.getMessage());
                    ReturnValue=Sucess_Error;
                }

            }
        }
        return ReturnValue;
    }
    @Override
    public int lineDisplay(int lineNumber, String text){
        byte []dataPut;
        int ReturnValue= Sucess_OK;
        if(!mOpened){
            ReturnValue= Error_Not_Open;
        }else{
            if(lineNumber!=UpperLine&&lineNumber!=LowerLine){
                ReturnValue=Error_Line_Out;
            }else{
                // Null text, or text longer than 20 characters, is rejected before any bytes are
                // built. An empty string still sends the three-byte header and the terminator.
                if(text==null||text.length()>20){
                    ReturnValue=Error_Data_Out;
                }else {
                    dataPut=new byte[text.length()+4];
                    dataPut[0]=0x1b;
                    dataPut[1]=0x51;
                    // Maps UpperLine 1 to 0x41 and LowerLine 2 to 0x42.
                    dataPut[2]=(byte)(lineNumber+0x40);
                    for(int i=0;i<text.length();i++){
                        // Each char is cast to one byte, keeping only its low eight bits, so
                        // characters outside that range are not sent as written.
                        dataPut[i+3]=(byte)text.charAt(i);
                    }
                    //分隔符
                    dataPut[text.length()+3]=0x0D;
                    try {
                        // 1+3+length equals the whole array, so the 0x0D terminator is sent too.
                        int ret=write(dataPut,1+3+text.length());
                        if(ret<=0){
                            ReturnValue=Sucess_Fail;
                        }
                    }catch (Exception e){
                        Log.d(TagName,"setLinespace "+e.getMessage());
                        ReturnValue=Sucess_Error;
                    }
                }
            }
        }
        return ReturnValue;
    }
    @Override
    public int displayUpperAndScroll(String text){
        byte []dataPut;
        int ReturnValue= Sucess_OK;
        if(!mOpened){
            ReturnValue= Error_Not_Open;
        }else{
            if(text==null){
                ReturnValue=Error_Data_NULL;
            }else {
                // Same framing as lineDisplay, but with selector byte 0x44 in place of a line
                // number and no 20-character limit, so longer text is sent whole.
                dataPut=new byte[text.length()+4];
                dataPut[0]=0x1b;
                dataPut[1]=0x51;
                dataPut[2]=0x44;
                for(int i=0;i<text.length();i++){
                    dataPut[i+3]=(byte)text.charAt(i);
                }
                //分隔符
                dataPut[text.length()+3]=0x0D;
                try {
                    int ret=write(dataPut,1+3+text.length());
                    if(ret<=0){
                        ReturnValue=Sucess_Fail;
                    }
                }catch (Exception e){
                    Log.d(TagName,"setLinespace "+e.getMessage());
                    ReturnValue=Sucess_Error;
                }
            }
        }

        return ReturnValue;
    }
    @Override
    public int moveCursor(int actionType){
        byte []dataPut;
        int ReturnValue= Sucess_OK;
        if(!mOpened){
            ReturnValue= Error_Not_Open;
        }else{
            // Only the eight Move constants pass. The chosen value becomes the third byte after
            // ESC 0x5B; for example, Move_Home gives 1B 5B 48.
            if(actionType!=Move_UP&&actionType!=Move_Down&&actionType!=Move_Home&&actionType!=Move_Left&&actionType!=Move_Right&&actionType!=Move_Left_Most_Pos&&actionType!=Move_Right_Most_Pos&&actionType!=Move_Bottom_Most_Pos){
                ReturnValue=Error_MoveCursor_cmd;
            }else{

                dataPut=new byte[3];

                dataPut[0]=0x1b;
                dataPut[1]=0x5b;
                dataPut[2]=(byte)actionType;

                try {
                    int ret=write(dataPut,1+1+1);
                    if(ret<=0){
                        ReturnValue=Sucess_Fail;
                    }
                }catch (Exception e){
                    Log.d(TagName,"setLinespace "+e.getMessage());
                    ReturnValue=Sucess_Error;
                }
            }
        }
        return ReturnValue;
    }
    @Override
    public int movePosition(int X, int Y){
        byte []dataPut;
        int ReturnValue= Sucess_OK;
        if(!mOpened){
            ReturnValue= Error_Not_Open;
        }else{
            if(X>20||X<1||Y>2||Y<1){
                ReturnValue=Error_MoveCursor_Range_Out;
            }else{
                dataPut=new byte[4];
                dataPut[0]=0x1b;
                dataPut[1]=0x6c;
                dataPut[2]=(byte)X;
                dataPut[3]=(byte)Y;
                try {
                    int ret=write(dataPut,1+1+2);
                    if(ret<=0){
                        ReturnValue=Sucess_Fail;
                    }
                }catch (Exception e){
                    Log.d(TagName,"setLinespace "+e.getMessage());
                    ReturnValue=Sucess_Error;
                }
            }
        }
        return ReturnValue;
    }
    @Override
    public int initialize(){
        byte []dataPut;
        int ReturnValue= Sucess_OK;
        if(!mOpened){
            ReturnValue= Error_Not_Open;
        }else{
            // ESC 0x40 is sent alone, with no parameters.
            dataPut=new byte[2];
            dataPut[0]=0x1b;
            dataPut[1]=0x40;
            try {
                int ret=write(dataPut,1+1);
                if(ret<=0){
                    ReturnValue=Sucess_Fail;
                }
            }catch (Exception e){
                Log.d(TagName,"setLinespace "+e.getMessage());
                ReturnValue=Sucess_Error;
            }
        }
        return ReturnValue;
    }
    @Override
    public int createWindow(int startPosition, int endPosition, int lineNumber){
        byte []dataPut;
        int ReturnValue= Sucess_OK;
        if(!mOpened){
            ReturnValue= Error_Not_Open;
        }else{
            if(startPosition>endPosition||startPosition>20||endPosition>20||lineNumber>2||lineNumber<1||startPosition<1){
                ReturnValue=Error_CreateWindow_Range_Out;
            }else{
                dataPut=new byte[6];
                dataPut[0]=0x1b;
                dataPut[1]=0x57;
                dataPut[2]=0x01;
                dataPut[3]=(byte)startPosition;
                dataPut[4]=(byte)endPosition;
                dataPut[5]=(byte)lineNumber;
                try {
                    int ret=write(dataPut,1+1+1+3);
                    if(ret<=0){
                        ReturnValue=Sucess_Fail;
                    }
                }catch (Exception e){
                    Log.d(TagName,"setLinespace "+e.getMessage());
                    ReturnValue=Sucess_Error;
                }
            }
        }
        return ReturnValue;
    }
    @Override
    public int destroyWindow(){
        byte []dataPut;
        int ReturnValue= Sucess_OK;
        if(!mOpened){
            ReturnValue= Error_Not_Open;
        }else {
            // Same ESC 0x57 command as createWindow, with 0 in place of 1 and no position bytes.
            dataPut=new byte[3];
            dataPut[0]=0x1b;
            dataPut[1]=0x57;
            dataPut[2]=0;
            try {
                int ret=write(dataPut,1+1+1);
                if(ret<=0){
                    ReturnValue=Sucess_Fail;
                }
            }catch (Exception e){
                Log.d(TagName,"setLinespace "+e.getMessage());
                ReturnValue=Sucess_Error;
            }
        }
        return ReturnValue;
    }
    @Override
    public int clearText(){
        byte []dataPut;
        int ReturnValue= Sucess_OK;
        if(!mOpened){
            ReturnValue= Error_Not_Open;
        }else{
            dataPut=new byte[1];
            // A single 0x0C byte with no ESC prefix. clearCurrentLine sends 0x18 in the same way.
            dataPut[0]=0x0c;
            try {
                int ret=write(dataPut,1);
                if(ret<=0){
                    ReturnValue=Sucess_Fail;
                }
            }catch (Exception e){
                Log.d(TagName,"setLinespace "+e.getMessage());
                ReturnValue=Sucess_Error;
            }
        }
        return ReturnValue;
    }
    @Override
    public int clearCurrentLine(){
        byte []dataPut;
        int ReturnValue= Sucess_OK;
        if(!mOpened){
            ReturnValue= Error_Not_Open;
        }else{
            dataPut=new byte[1];
            dataPut[0]=0x18;
            try {
                int ret=write(dataPut,1);
                if(ret<=0){
                    ReturnValue=Sucess_Fail;
                }
            }catch (Exception e){
                Log.d(TagName,"setLinespace "+e.getMessage());
                ReturnValue=Sucess_Error;
            }
        }
        return ReturnValue;
    }
    @Override
    public int setBrightness(int brightness){
        byte []dataPut;
        int ReturnValue= Sucess_OK;
        if(!mOpened){
            ReturnValue= Error_Not_Open;
        }else{
            // brightness is not range checked. The cast keeps only its low eight bits, so 260 is
            // sent as 4.
            dataPut=new byte[3];
            dataPut[0]=0x1b;
            dataPut[1]=0x2a;
            dataPut[2]=(byte)brightness;
            try {
                int ret=write(dataPut,1+1+1);
                if(ret<=0){
                    ReturnValue=Sucess_Fail;
                }
            }catch (Exception e){
                Log.d(TagName,"setLinespace "+e.getMessage());
                ReturnValue=Sucess_Error;
            }
        }
        return ReturnValue;
    }
    @Override
    public int showCursor(boolean flag){
        byte []dataPut;
        int ReturnValue= Sucess_OK;
        if(!mOpened){
            ReturnValue= Error_Not_Open;
        }else{
            dataPut=new byte[3];
            dataPut[0]=0x1b;
            dataPut[1]=0x5f;
            // The flag becomes the third byte after ESC 0x5F: 0x01 to show the cursor, 0x00 to
            // hide it.
            if(flag){
                dataPut[2]=0x01;
            }else{
                dataPut[2]=0x00;
            }
            write(dataPut,1+1+1);
            try {
                int ret=write(dataPut,1+1+1);
                if(ret<=0){
                    ReturnValue=Sucess_Fail;
                }
            }catch (Exception e){
                Log.d(TagName,"setLinespace "+e.getMessage());
                ReturnValue=Sucess_Error;
            }
        }
        return ReturnValue;
    }
    @Override
    public int displayText(String text){
        byte []dataPut;
        int ReturnValue= Sucess_OK;

        if(!mOpened){
            ReturnValue= Error_Not_Open;
        }else{

            if(text==null){
                ReturnValue=Error_Data_NULL;
            }else {
                    dataPut=new byte[text.length()];
                    // getBytes uses the platform default charset, so the byte count can differ
                    // from text.length() for non-ASCII text. The whole encoded array is written
                    // with no length limit and no terminator.
                    dataPut=text.getBytes();
                try {
                    int ret=write(dataPut,dataPut.length);
                    if(ret<=0){
                        ReturnValue=Sucess_Fail;
                    }

                }catch (Exception e){
                    Log.d(TagName,"setLinespace "+e.getMessage());
                    ReturnValue=Sucess_Error;
                }
            }
        }
        return ReturnValue;
    }
    @Override
    public String getSdkVersion(){
        // Returns the constant string without checking mOpened, so it works before open.
        return Version;
    }

    @Override
    public int sendCommand(byte[] data) {
        int ReturnValue= Sucess_OK;
        if(!mOpened){
            ReturnValue= Error_Not_Open;
        }else{
            // Null or empty arrays are rejected. Anything else is written exactly as given, with
            // no check of its contents.
            if(data==null||data.length<1){
                ReturnValue=Error_Data_NULL;
            }else {
                try {
                    int ret=write(data,data.length);
                    if(ret<=0){
                        ReturnValue=Sucess_Fail;
                    }

                }catch (Exception e){
                    Log.d(TagName,"setLinespace "+e.getMessage());
                    ReturnValue=Sucess_Error;
                }
            }
        }
        return ReturnValue;
    }
}
