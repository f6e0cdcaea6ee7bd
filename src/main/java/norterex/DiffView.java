package norterex;
public class DiffView {}
