/*
 * Declares a file-private tag string for the protobuf client.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch

private const val PROTO_BUFFER_CLIENT = "ProtoBufferClient"
