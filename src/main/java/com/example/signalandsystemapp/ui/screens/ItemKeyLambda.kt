package com.example.signalandsystemapp.ui.screens

internal class ItemKeyLambda(
    private val key: (index: Int, item: String) -> Any,
    private val items: List<String>,
) : Function1<Int, Any> {
  /**
   * Reads items at the position, so an index outside items throws.
   */
  public override fun invoke(p1: Int): Any = key(p1, items[p1])
}
