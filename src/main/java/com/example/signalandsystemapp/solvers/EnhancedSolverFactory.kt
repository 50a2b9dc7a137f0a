/*
 * Builds an EnhancedSignalSolverIntegrator around the given KotlinSignalSolver, which acts as its
 * fallback solver.
 */
package com.example.signalandsystemapp.solvers

import com.example.signalandsystemapp.solver.KotlinSignalSolver

/**
 * 增强版解题器工厂，支持混合解题策略
 */
object EnhancedSolverFactory {
    
    /**
     * 创建增强版解题器，集成Python和Kotlin解题器
     */
    fun createSolver(kotlinSolver: KotlinSignalSolver): EnhancedSignalSolverIntegrator {
        return EnhancedSignalSolverIntegrator(kotlinSolver)
    }
}
