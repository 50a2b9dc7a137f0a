/*
 * Provides a fixed, in-memory catalogue of signals-and-systems formulas, each tagged with a
 * chapter category, a Chinese title, an expression written in Unicode math notation and sometimes
 * a side condition. getAllFormulas is the single source of data. getFormulasByCategory derives its
 * results from that list by filtering, and getCategories lists the enum constants that a caller
 * can pass to it. The object keeps no fields, so there is no shared mutable state, and calls may
 * come in any order.
 */
package com.example.signalandsystemapp.model

/**
 * Stateless singleton with no caching: both lookup functions rebuild the full catalogue on every
 * call, so each result holds freshly constructed Formula objects rather than shared instances.
 */
object FormulaRepository {

    /**
     * Because this uses an expression body, listOf runs again on each call and creates all 68
     * entries anew. The ids run from 1 to 68 without gaps and are grouped by ascending chapter, so
     * list order matches id order. A new entry would take id 69 if it were appended after chapter
     * 11; inserting it elsewhere means renumbering the entries that follow. Titles are not unique:
     * ids 61 and 66 share the title 系统函数, one in the s-domain and one in the z-domain, so the id
     * is the only distinguishing key. The optional fourth string appears only where a condition or
     * symbol meaning applies. For example, id 14 carries ω₀≠0 and id 51 carries ωₛ > 2ωₘ.
     */
    fun getAllFormulas(): List<Formula> = listOf(
        // ===== Chapter 1 =====
        Formula(1, FormulaCategory.CHAPTER_1, "连续时间信号总能量", "E∞ = lim(T→∞) ∫₋ₜᵀ |x(t)|² dt = ∫₋∞^(+∞) |x(t)|² dt"),
        Formula(2, FormulaCategory.CHAPTER_1, "离散时间信号总能量", "E∞ = lim(N→∞) Σ(n=-N to +N) |x[n]|² = Σ(n=-∞ to +∞) |x[n]|²"),
        Formula(3, FormulaCategory.CHAPTER_1, "连续时间信号平均功率", "P∞ = lim(T→∞) (1/2T) ∫₋ₜᵀ |x(t)|² dt"),
        Formula(4, FormulaCategory.CHAPTER_1, "离散时间信号平均功率", "P∞ = lim(N→∞) (1/(2N+1)) Σ(n=-N to +N) |x[n]|²"),
        Formula(5, FormulaCategory.CHAPTER_1, "连续时间周期信号", "x(t+T) = x(t)", "T为周期"),
        Formula(6, FormulaCategory.CHAPTER_1, "离散时间周期信号", "x[n+N] = x[n]", "N为周期"),
        Formula(7, FormulaCategory.CHAPTER_1, "连续时间偶信号", "x(-t) = x(t)"),
        Formula(8, FormulaCategory.CHAPTER_1, "连续时间奇信号", "x(-t) = -x(t)"),
        Formula(9, FormulaCategory.CHAPTER_1, "信号偶分量", "Ev{x(t)} = (1/2)[x(t) + x(-t)]"),
        Formula(10, FormulaCategory.CHAPTER_1, "信号奇分量", "Od{x(t)} = (1/2)[x(t) - x(-t)]"),
        Formula(11, FormulaCategory.CHAPTER_1, "连续复指数信号", "x(t) = Ce^(at)", "C=|C|e^(jθ), a=r+jω₀"),
        Formula(12, FormulaCategory.CHAPTER_1, "欧拉公式", "e^(jω₀t) = cos(ω₀t) + j·sin(ω₀t)"),
        Formula(13, FormulaCategory.CHAPTER_1, "正弦信号欧拉表示", "A·cos(ω₀t+φ) = (A/2)e^(jφ)e^(jω₀t) + (A/2)e^(-jφ)e^(-jω₀t)"),
        Formula(14, FormulaCategory.CHAPTER_1, "连续复指数基波周期", "T₀ = 2π / |ω₀|", "ω₀≠0"),
        Formula(15, FormulaCategory.CHAPTER_1, "单位阶跃函数", "u(t) = { 1, t>0; 0, t<0 }"),
        Formula(16, FormulaCategory.CHAPTER_1, "冲激与阶跃关系", "u(t) = ∫₋∞ᵗ δ(τ)dτ"),
        Formula(17, FormulaCategory.CHAPTER_1, "冲激采样性质", "x(t)·δ(t-t₀) = x(t₀)·δ(t-t₀)"),

        // ===== Chapter 2 =====
        Formula(18, FormulaCategory.CHAPTER_2, "离散卷积和", "y[n] = x[n] * h[n] = Σ(k=-∞ to +∞) x[k]·h[n-k]"),
        Formula(19, FormulaCategory.CHAPTER_2, "连续卷积积分", "y(t) = x(t) * h(t) = ∫₋∞^(+∞) x(τ)·h(t-τ)dτ"),
        Formula(20, FormulaCategory.CHAPTER_2, "卷积交换律", "x(t) * h(t) = h(t) * x(t)"),
        Formula(21, FormulaCategory.CHAPTER_2, "卷积分配律", "x(t) * (h₁(t) + h₂(t)) = x(t)*h₁(t) + x(t)*h₂(t)"),
        Formula(22, FormulaCategory.CHAPTER_2, "卷积结合律", "x(t) * (h₁(t) * h₂(t)) = (x(t) * h₁(t)) * h₂(t)"),
        Formula(23, FormulaCategory.CHAPTER_2, "因果系统条件", "h(t) = 0,  t < 0"),
        Formula(24, FormulaCategory.CHAPTER_2, "稳定系统条件", "∫₋∞^(+∞) |h(t)|dt < ∞"),
        Formula(25, FormulaCategory.CHAPTER_2, "阶跃响应与冲激响应", "s(t) = ∫₋∞ᵗ h(τ)dτ"),
        Formula(26, FormulaCategory.CHAPTER_2, "线性常系数微分方程", "Σ(k=0 to N) aₖ·(d^k y(t)/dt^k) = Σ(k=0 to M) bₖ·(d^k x(t)/dt^k)"),
        Formula(27, FormulaCategory.CHAPTER_2, "线性常系数差分方程", "Σ(k=0 to N) aₖ·y[n-k] = Σ(k=0 to M) bₖ·x[n-k]"),

        // ===== Chapter 3 =====
        Formula(28, FormulaCategory.CHAPTER_3, "连续傅里叶级数", "x(t) = Σ(k=-∞ to +∞) aₖ·e^(jkω₀t)"),
        Formula(29, FormulaCategory.CHAPTER_3, "连续傅里叶系数", "aₖ = (1/T₀) ∫T₀ x(t)·e^(-jkω₀t)dt"),
        Formula(30, FormulaCategory.CHAPTER_3, "离散傅里叶级数", "x[n] = Σ(k=<N>) aₖ·e^(jk(2π/N)n)"),
        Formula(31, FormulaCategory.CHAPTER_3, "离散傅里叶系数", "aₖ = (1/N) Σ(n=<N>) x[n]·e^(-jk(2π/N)n)"),
        Formula(32, FormulaCategory.CHAPTER_3, "连续帕斯瓦尔定理", "(1/T₀) ∫T₀ |x(t)|²dt = Σ(k=-∞ to +∞) |aₖ|²"),
        Formula(33, FormulaCategory.CHAPTER_3, "离散帕斯瓦尔定理", "(1/N) Σ(n=<N>) |x[n]|² = Σ(k=<N>) |aₖ|²"),

        // ===== Chapter 4 =====
        Formula(34, FormulaCategory.CHAPTER_4, "傅里叶正变换", "X(jω) = ∫₋∞^(+∞) x(t)·e^(-jωt)dt"),
        Formula(35, FormulaCategory.CHAPTER_4, "傅里叶逆变换", "x(t) = (1/2π) ∫₋∞^(+∞) X(jω)·e^(jωt)dω"),
        Formula(36, FormulaCategory.CHAPTER_4, "时域微分性质", "d^n x(t)/dt^n ↔ (jω)^n · X(jω)"),
        Formula(37, FormulaCategory.CHAPTER_4, "时域积分性质", "∫₋∞ᵗ x(τ)dτ ↔ X(jω)/(jω) + π·X(0)·δ(ω)"),
        Formula(38, FormulaCategory.CHAPTER_4, "卷积定理", "x₁(t) * x₂(t) ↔ X₁(jω) · X₂(jω)"),
        Formula(39, FormulaCategory.CHAPTER_4, "相乘定理", "x₁(t) · x₂(t) ↔ (1/2π) · X₁(jω) * X₂(jω)"),
        Formula(40, FormulaCategory.CHAPTER_4, "帕斯瓦尔定理", "∫₋∞^(+∞) |x(t)|²dt = (1/2π) ∫₋∞^(+∞) |X(jω)|²dω"),

        // ===== Chapter 5 =====
        Formula(41, FormulaCategory.CHAPTER_5, "DTFT正变换", "X(e^(jω)) = Σ(n=-∞ to +∞) x[n]·e^(-jωn)"),
        Formula(42, FormulaCategory.CHAPTER_5, "DTFT逆变换", "x[n] = (1/2π) ∫<2π> X(e^(jω))·e^(jωn)dω"),
        Formula(43, FormulaCategory.CHAPTER_5, "DTFT周期性", "X(e^(j(ω+2π))) = X(e^(jω))"),
        Formula(44, FormulaCategory.CHAPTER_5, "时域差分性质", "x[n] - x[n-1] ↔ (1 - e^(-jω)) · X(e^(jω))"),
        Formula(45, FormulaCategory.CHAPTER_5, "卷积性质", "x₁[n] * x₂[n] ↔ X₁(e^(jω)) · X₂(e^(jω))"),

        // ===== Chapter 6 =====
        Formula(46, FormulaCategory.CHAPTER_6, "频率响应模相位表示", "H(jω) = |H(jω)| · e^(j∠H(jω))"),
        Formula(47, FormulaCategory.CHAPTER_6, "群时延", "τg(ω) = -d∠H(jω)/dω"),
        Formula(48, FormulaCategory.CHAPTER_6, "一阶RC低通滤波器", "H(jω) = 1 / (1 + jωRC)"),
        Formula(49, FormulaCategory.CHAPTER_6, "二阶阻尼系统", "H(jω) = ω₀² / ((jω)² + 2ζω₀(jω) + ω₀²)", "ζ为阻尼比，ω₀为固有频率"),

        // ===== Chapter 7 =====
        Formula(50, FormulaCategory.CHAPTER_7, "冲激串采样", "xₚ(t) = Σ(n=-∞ to +∞) x(nTₛ)·δ(t - nTₛ)"),
        Formula(51, FormulaCategory.CHAPTER_7, "采样定理", "x(t) = Σ(n=-∞ to +∞) x(nTₛ) · sin(ωₛ(t-nTₛ)/2) / (ωₛ(t-nTₛ)/2)", "ωₛ > 2ωₘ"),

        // ===== Chapter 8 =====
        Formula(52, FormulaCategory.CHAPTER_8, "幅度调制", "x(t)·cos(ωct) ↔ (1/2)X(j(ω-ωc)) + (1/2)X(j(ω+ωc))"),
        Formula(53, FormulaCategory.CHAPTER_8, "单边带调制", "s_USB(t) = (1/2)x(t)·cos(ωct) - (1/2)x̂(t)·sin(ωct)"),
        Formula(54, FormulaCategory.CHAPTER_8, "频率调制", "ωᵢ(t) = ωc + kf·x(t)"),

        // ===== Chapter 9 =====
        Formula(55, FormulaCategory.CHAPTER_9, "拉普拉斯正变换", "X(s) = ∫₋∞^(+∞) x(t)·e^(-st)dt", "s = σ + jω"),
        Formula(56, FormulaCategory.CHAPTER_9, "拉普拉斯逆变换", "x(t) = (1/2πj) ∫(σ-j∞ to σ+j∞) X(s)·e^(st)ds"),
        Formula(57, FormulaCategory.CHAPTER_9, "单边拉普拉斯变换", "X₁(s) = ∫(0⁻ to +∞) x(t)·e^(-st)dt"),
        Formula(58, FormulaCategory.CHAPTER_9, "时域微分", "dx(t)/dt ↔ s·X₁(s) - x(0⁻)"),
        Formula(59, FormulaCategory.CHAPTER_9, "初值定理", "x(0⁺) = lim(s→∞) s·X₁(s)"),
        Formula(60, FormulaCategory.CHAPTER_9, "终值定理", "x(∞) = lim(s→0) s·X₁(s)"),
        Formula(61, FormulaCategory.CHAPTER_9, "系统函数", "H(s) = Σ(k=0 to M) bₖs^k / Σ(k=0 to N) aₖs^k"),

        // ===== Chapter 10 =====
        Formula(62, FormulaCategory.CHAPTER_10, "z正变换", "X(z) = Σ(n=-∞ to +∞) x[n]·z^(-n)", "z = re^(jω)"),
        Formula(63, FormulaCategory.CHAPTER_10, "z逆变换", "x[n] = (1/2πj) ∮ X(z)·z^(n-1)dz"),
        Formula(64, FormulaCategory.CHAPTER_10, "单边z变换", "X₁(z) = Σ(n=0 to +∞) x[n]·z^(-n)"),
        Formula(65, FormulaCategory.CHAPTER_10, "z域微分", "-n·x[n] ↔ z·dX(z)/dz"),
        Formula(66, FormulaCategory.CHAPTER_10, "系统函数", "H(z) = Σ(k=0 to M) bₖz^(-k) / Σ(k=0 to N) aₖz^(-k)"),

        // ===== Chapter 11 =====
        Formula(67, FormulaCategory.CHAPTER_11, "闭环系统函数", "T(s) = G(s) / (1 + G(s)·H(s))", "G(s)前向通路，H(s)反馈通路"),
        Formula(68, FormulaCategory.CHAPTER_11, "根轨迹相位条件", "∠L(s) = -π + 2πm", "m为整数")
    )

    /**
     * Filters the whole rebuilt list by enum equality, so each call costs a full 68-entry
     * construction plus one pass. Results keep catalogue order. For example, CHAPTER_5 yields ids
     * 41 through 45, five entries in that order. A category that no entry uses yields an empty
     * list rather than an error.
     */
    fun getFormulasByCategory(category: FormulaCategory): List<Formula> =
        getAllFormulas().filter { it.category == category }

    /**
     * Returns every constant of FormulaCategory in declaration order, copied into a List,
     * regardless of whether any formula references it. Pairing each returned category with
     * getFormulasByCategory can therefore produce empty lists for categories that have no entries.
     */
    fun getCategories(): List<FormulaCategory> = FormulaCategory.entries.toList()
}
