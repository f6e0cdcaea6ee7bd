package norterex;
public class Document2 extends javax.swing.text.PlainDocument {}
