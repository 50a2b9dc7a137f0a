/*
 * Holds the text content of one concept, keyed by id; formulas and examples default to empty
 * lists.
 */
package com.example.signalandsystemapp.ui.screens

data class ConceptDetail(
    val id: String,
    val title: String,
    val definition: String,
    val keyPoints: List<String>,
    val applications: List<String>,
    val formulas: List<String> = emptyList(),
    val examples: List<String> = emptyList()
)
