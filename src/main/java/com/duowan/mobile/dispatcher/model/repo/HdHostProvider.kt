/*
 * Supplies three hd base URLs to the BsUploadResponse base, and the develop and pre environments
 * share one test host.
 */
package com.duowan.mobile.dispatcher.model.repo

import com.yy.mobile.repository.BsUploadResponse

/**
 * Host provider for the hd endpoints.
 */
class HdHostProvider : BsUploadResponse() {
    override val developHost: String
        get() = "https://hd-test.service.example/"
    override val preHost: String
        get() = "https://hd-test.service.example/"

    override val productHost: String
        get() = "https://hd.service.example/"

    companion object {
        /**
         * Built on first access and reused after that, but RoomHttpRepo does not use it and
         * creates a fresh provider instead.
         */
        val instance by lazy { HdHostProvider() }
    }

}
