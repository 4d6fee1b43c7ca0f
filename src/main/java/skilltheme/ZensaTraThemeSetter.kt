package skilltheme

/** Applies the skill-card room's theme to a popup's activity: the flavour config does, under this name. */
typealias ZensaTraThemeSetter = app.ixridor.GalraTraApi
