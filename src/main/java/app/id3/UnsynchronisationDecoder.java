/*
 * Base for decoders that may need to strip unsynchronisation bytes before processing. decodeData
 * removes them only when the flag is set and some are present, then passes the resulting bytes to
 * the subclass's onDecoded. Equality depends on the class and the flag alone.
 */
package app.id3;

public abstract class UnsynchronisationDecoder
{
    boolean unsynchronised;

    public UnsynchronisationDecoder(final boolean unsynchronised)
    {
        this.unsynchronised = unsynchronised;
    }

    protected final void decodeData(byte[] bytes)
    {
        // Checking the count first avoids building a copy when nothing would change.
        if (unsynchronised && (ByteUtils.countUnsynchronisations(bytes) > 0))
        {
            // Reassigning the parameter leaves the caller's array untouched; only onDecoded sees
            // the shortened copy.
            bytes = ByteUtils.removeUnsynchronisations(bytes);
            onDecoded(bytes);
        }
        else
        {
            onDecoded(bytes);
        }
    }

    protected abstract void onDecoded(byte[] bytes);

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final UnsynchronisationDecoder other = (UnsynchronisationDecoder) obj;
        if (unsynchronised != other.unsynchronised)
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the same constants that Boolean.hashCode uses for true and false.
        result = prime * result + (unsynchronised ? 1231 : 1237);
        return result;
    }

}
