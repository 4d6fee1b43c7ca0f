package app.banner

/**
 *
 * 入场横幅提示标签
 *
 */
private val enterShowTag = "#EnterShow#"
