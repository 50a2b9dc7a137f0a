/*
 * Fixed set of formula categories, one per chapter, each carrying the Chinese chapter title as
 * displayName; declaration order follows chapter order.
 */
package com.example.signalandsystemapp.model

/**
 * Formula category enumeration
 * Organizes formulas by chapter
 */
enum class FormulaCategory(val displayName: String) {
    CHAPTER_1("第1章 信号与系统"),
    CHAPTER_2("第2章 线性时不变系统"),
    CHAPTER_3("第3章 傅里叶级数"),
    CHAPTER_4("第4章 连续时间傅里叶变换"),
    CHAPTER_5("第5章 离散时间傅里叶变换"),
    CHAPTER_6("第6章 时域和频域特性"),
    CHAPTER_7("第7章 采样"),
    CHAPTER_8("第8章 通信系统"),
    CHAPTER_9("第9章 拉普拉斯变换"),
    CHAPTER_10("第10章 z变换"),
    CHAPTER_11("第11章 线性反馈系统")
}
