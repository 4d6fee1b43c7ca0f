/*
 * Three empty classes with no members, fields or behaviour.
 */
package app.gift.event2

public class ChannelGiftEventStub

public class UnionCouponChangeNotify
public class UnionTraceListChangeNotify
