package com.example.signalandsystemapp.signal

/**
 * 窗函数类型枚举：定义支持的8种窗函数类型。
 */
enum class WindowType {
    /**
     * 矩形窗：所有采样点系数均为1.0，无加权效果。
     */
    RECTANGULAR,
    
    /**
     * 三角窗（Fejer窗）：线性过渡到零。
     */
    TRIANGULAR,
    
    /**
     * 汉宁窗：平滑过渡，适合频谱分析。
     */
    HANNING,
    
    /**
     * 海明窗：优化控制旁瓣电平。
     */
    HAMMING,
    
    /**
     * Blackman窗：四项表达式，极低旁瓣电平。
     */
    BLACKMAN,
    
    /**
     * Kaiser窗：基于零阶贝塞尔函数，可调节性强。
     */
    KAISER,
    
    /**
     * Gaussian窗：高斯函数，平滑且无终端跳变。
     */
    GAUSSIAN,
    
    /**
     * Tukey窗：中间平坦，两端余弦过渡。
     */
    TUKEY
}
