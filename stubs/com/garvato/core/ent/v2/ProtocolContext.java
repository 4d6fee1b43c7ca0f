// Stand-in for the ent core's ProtocolContext (com.garvato.core.ent.v2): the context a received
// protocol message arrived with, kept beside the message until it is dispatched.
package com.garvato.core.ent.v2;

public class ProtocolContext {
}
