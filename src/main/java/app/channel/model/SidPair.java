package app.channel.model;

public final class SidPair
{
    public final long first;
    public final long second;

    // The constructor arguments are stored in reverse order.
    public SidPair(final long second, final long first)
    {
        // The parameter named second comes first, so callers pass second, then first.
        this.second = second;
        this.first = first;
    }
}
