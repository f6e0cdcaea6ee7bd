package norterex;

/**
 * factory that always fails to create an instance
 */
class DummyCreator implements RecordFactory
{
  public Persistable create() throws CreationException
  {
    // Every call throws, so this factory never returns a record.
    throw new CreationException("Dummy creator");
  }
}
