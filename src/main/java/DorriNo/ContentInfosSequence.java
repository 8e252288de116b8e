/*
 * Encodes a list of ContentInfo items as one tagged structure: each child goes into a local
 * buffer, which is then wrapped with the tag and written out.
 */
package DorriNo;

class ContentInfosSequence  extends AsnSetOf  {
  public ContentInfosSequence ()
  {
    tag = 48;
  }

  @Override
  public void encode(OutputBuffer output)
    throws ProcessingException
  {
    OutputBuffer contentInfosBuffer = new OutputBuffer();

    // An item of any other type throws error 222, and output is left untouched because only the
    // local buffer was written.
    for (int i = 0; i < items.size(); i++) {
      if ((items.get(i) instanceof ContentInfo)) {
        ContentInfo child = (ContentInfo)items.get(i);
        child.encode(contentInfosBuffer);
      }
      else {
        throw new ProcessingException(222, "Type validation error in ContentInfos.");
      }
    }

    contentInfosBuffer.wrap(tag);
    output.write(contentInfosBuffer.toByteArray());
  }

  @Override
  protected AsnObject createItem()
  {
    return new ContentInfo();
  }
}
