package norterex;
public class Block {}
