/*
 * Declares a file-private log tag naming the receptionist seat view model.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.viewmodel

private const val receptionistSeatViewModelTag = "ReceptionistSeatViewModel"
