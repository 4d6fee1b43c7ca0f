package testing


/** The revenue server answering the gift SDK's balance query (cmd 1005) with this balance. */
object RevenueBalance {
    fun answer(balance: Double) {
        RevenueServer.serve { request ->
            if (request.getInt("cmd") != 1005) null else RevenueServer.reply(request).put("balance", balance)
        }
    }
}
