/*
 * Holds a file-private logging tag equal to the literal ReceptionistSeatRepo passes to Logger.n.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.repo

private const val RECEPTIONIST_SEAT_REPO_TAG = "ReceptionistSeatRepo"
