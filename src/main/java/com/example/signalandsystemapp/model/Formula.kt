package com.example.signalandsystemapp.model

/**
 * Formula data class
 * Represents a single formula with LaTeX markup
 */
data class Formula(
    val id: Int,
    val category: FormulaCategory,
    val title: String,
    val latex: String,
    val description: String = ""
)
