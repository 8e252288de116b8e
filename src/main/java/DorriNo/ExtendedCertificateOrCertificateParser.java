/*
 * Decodes an ASN.1 choice between a certificate and an extended certificate, possibly across
 * several decode calls as bytes arrive. The first tag byte picks which child parser to create,
 * later calls keep feeding that child, and its length, position and complete values are copied
 * onto this element. Bytes consumed by each call are accumulated so getEncoded can return exactly
 * what was read.
 */
package DorriNo;

/** ASN.1
 * ExtendedCertificateOrCertificate ::= CHOICE {
 *   certificate Certificate,-- X.509
 *   extendedCertificate [tag 0] IMPLICIT ExtendedCertificate }
 * 
 */
class ExtendedCertificateOrCertificateParser extends AsnElement {

    CertificateParser certificate;
    ExtendedCertificateParser extendedCertificate;
    ByteAccumulator buffer;

	/**
	 * Set once a tag has chosen a child, so later calls skip the tag check and resume that child.
	 */
	private boolean choiceRead;

    public ExtendedCertificateOrCertificateParser()
    {
        certificate = null;
        extendedCertificate = null;
        buffer = new ByteAccumulator(0);
        choiceRead = false;
    }
	
	@Override
	public void encode(OutputBuffer output) throws ProcessingException
	{
	    // A certificate takes precedence if both children are set; with neither set, encoding
	    // fails.
	    if (certificate != null)
	    {
	        certificate.encode(output);
	    }
	    else if (extendedCertificate != null)
	    {
	        extendedCertificate.encode(output);
	    }
	    else
	    {
	        throw new ProcessingException(226, "None of the choices were specified in ExtendedCertificateOrCertificate.");
	    }
	}
	
	@Override
	public int decode(byte[] buffer, int offset) {
	    
	    if (complete)
	    {
	        return offset;
	    }
	    
		int startOffset = offset;
	    
	    if (certificate != null && certificate.complete)
	    {
	        certificate = null;
	    }
	    
	    if (extendedCertificate != null && extendedCertificate.complete)
	    {
	        extendedCertificate = null;
	    }
	    
	    if (!choiceRead)
	    {
	        // With no byte left to read, returns without choosing, so the next call repeats the
	        // tag check.
	        if (offset >= buffer.length)
	        {
	            this.buffer.append(buffer, startOffset, offset);
	            
	            return offset;
	        }
	        
	        if (peekTag(buffer, offset) == 160) // is this ExtendedCertificate?
	        {
	            extendedCertificate = new ExtendedCertificateParser();
	            choiceRead = true;
	        }
	        else if (peekTag(buffer, offset) == 48) // is this Certificate?
	        {
	            certificate = new CertificateParser();
	            choiceRead = true;
	        }
	        else
	        {
	            throw new ProcessingException(222, "Unrecognized ASN type found in ExtendedCertificateOrCertificate.");
	        }
	    }
	    
	    if (extendedCertificate != null)
	    {
	        offset = extendedCertificate.decode(buffer, offset);
	        
            length = extendedCertificate.length;
            position = extendedCertificate.position;
            complete = extendedCertificate.complete;
	    }
	    else if (certificate != null) // is this Certificate?
		{
			offset = certificate.decode(buffer, offset);
			
			length = certificate.length;
			position = certificate.position;
			complete = certificate.complete;
		}
		
		// Appends the bytes between startOffset and the offset reached, so across calls the buffer
		// grows to hold the whole encoding.
		this.buffer.append(buffer, startOffset, offset);
		
		return offset;
	}

    @Override
    public byte[] getEncoded() {
	    // The accumulated bytes are used only after a complete decode; otherwise the base class's
	    // encoding applies.
	    if (complete && buffer.size() > 0)
	    {
	        return buffer.toByteArray();
	    }
	    
	    return super.getEncoded();
	}

}
