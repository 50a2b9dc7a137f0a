/*
 * Shows a two-level reference: the chapters from FormulaRepository, then the formulas of the
 * chosen chapter. A single nullable selectedCategory decides the level, the title text and what
 * back does. The arrow button and the system back key share the goBack lambda, so they behave
 * alike. The selection is kept in remember, so it starts again at the chapter list whenever the
 * screen leaves composition and returns.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.signalandsystemapp.R
import com.example.signalandsystemapp.model.Formula
import com.example.signalandsystemapp.model.FormulaCategory
import com.example.signalandsystemapp.model.FormulaRepository

/**
 * 知识指南：信号与系统公式大全。先列出 FormulaRepository 的各章，选中一章后列出该章的公式。
 * Back, from the arrow or the system key, first leaves the chapter and only then calls onBack.
 */
@Composable
fun KnowledgeGuideScreen(onBack: () -> Unit) {
    var selectedCategory by remember { mutableStateOf<FormulaCategory?>(null) }
    // goBack reads selectedCategory only when it runs, so one lambda serves both levels.
    val goBack = { if (selectedCategory != null) selectedCategory = null else onBack() }
    // The handler is always enabled, so while this screen is composed it takes every system back
    // press.
    BackHandler(onBack = goBack)

    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = goBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
            }
            // With no chapter selected, the title falls back to the guide's own name.
            Text(
                text = selectedCategory?.displayName ?: stringResource(R.string.knowledge_guide),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
        }

        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Copying into a local val lets the null check smart-cast, which a delegated var does
            // not allow. It also fixes the value for the whole block.
            val category = selectedCategory
            if (category == null) {
                // Chapter cards use positional keys. Tapping one sets the selection, and on the
                // next recomposition the same LazyColumn lists that chapter's formulas instead.
                items(FormulaRepository.getCategories()) { chapter ->
                    Card(onClick = { selectedCategory = chapter }, modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = chapter.displayName,
                            style = MaterialTheme.typography.titleMedium,
                            modifier = Modifier.padding(16.dp)
                        )
                    }
                }
            } else {
                // Titles are not unique (系统函数 stands in two chapters), so the id is the key.
                items(FormulaRepository.getFormulasByCategory(category), key = { it.id }) { formula ->
                    FormulaCard(formula)
                }
            }
        }
    }
}

/* 一条公式：标题、表达式，有说明时再加说明 */
@Composable
private fun FormulaCard(formula: Formula) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Text(formula.title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
            // The latex string is drawn with plain Text, so it appears exactly as stored, without
            // any math rendering.
            Text(formula.latex, style = MaterialTheme.typography.bodyLarge)
            // An empty description adds no line, so cards without one are shorter.
            if (formula.description.isNotEmpty()) {
                Text(
                    formula.description,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
