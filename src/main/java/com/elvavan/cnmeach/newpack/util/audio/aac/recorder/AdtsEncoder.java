package com.elvavan.cnmeach.newpack.util.audio.aac.recorder;

/**
 * The native methods below can only be called after this static block has loaded JniAudioCodec,
 * which happens once, when the class is first initialized.
 */
public class AdtsEncoder {

    static {
        try {
            System.loadLibrary("JniAudioCodec");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化一个Faac编码器
     *
     * @param inputSampleRate 输入音频的采样率，原始音频(最好规整)
     * @param numChannels     输入音频的声道数
     * @param bitRate         编码后的比特率
     * @param bandWidth       编码音质
     * @param aacCodeResFlag  Mpeg4 Version
     * @return 返回0代码初始化成功
     */
    public native int init(int inputSampleRate, int numChannels,
                           int bitRate,int bandWidth,int aacCodeResFlag);

    public native int getInputSizeInBytes();

    /**
     * 编码
     */
    public native int encode(byte[] pcmByte, byte[] encodeByte, int encodeBufferSize);

    public native int close();


}
