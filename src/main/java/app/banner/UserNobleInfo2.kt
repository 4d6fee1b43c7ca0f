package app.banner

/** The noble info of an enter banner's user: the same thing as UserNobleInfo. */
typealias UserNobleInfo2 = UserNobleInfo
