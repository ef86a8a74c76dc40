/*
 * Base for classes that wrap a buffer that must not be null, with the size recorded once when the
 * object is built.
 */
package app.id3;

import net.sf.andpdf.nio.ByteBuffer;

public abstract class SizedBuffer
{

    protected long size;
	protected ByteBuffer buffer;

    public SizedBuffer(ByteBuffer buffer)
    {
    	if(buffer == null) throw new NullPointerException();
        this.buffer = buffer;
        updateSize();
    }
    
    /**
     * Size is read from the buffer's capacity only in the constructor, so later changes to the
     * buffer do not update it.
     */
    private void updateSize(){
        size = buffer.capacity();
    }

    public long getSize() {
        return size;
    }
    
}
