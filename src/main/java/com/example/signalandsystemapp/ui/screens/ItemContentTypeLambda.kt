package com.example.signalandsystemapp.ui.screens

internal class ItemContentTypeLambda(
    private val items: List<String>,
) : Function1<Int, Any?> {
  /**
   * Every row shares a null content type, and an out-of-range index still throws.
   */
  public override fun invoke(p1: Int): Any? {
    items[p1]
    return null
  }
}
