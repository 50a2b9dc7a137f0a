package com.example.signalandsystemapp.ui.screens

import com.example.signalandsystemapp.data.EnhancedSignalSolutionResult
import com.example.signalandsystemapp.solvers.EnhancedSignalSolverIntegrator

/**
 * Suspends until solveProblem returns, and any exception it throws reaches the caller.
 */
suspend fun solveProblemResult(enhancedSolver: EnhancedSignalSolverIntegrator, problemText: String): EnhancedSignalSolutionResult = enhancedSolver.solveProblem(problemText)
