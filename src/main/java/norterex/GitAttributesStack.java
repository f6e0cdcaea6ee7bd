package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.LinkedList;

import org.eclipse.jgit.attributes.Attribute;
import org.eclipse.jgit.attributes.AttributeValue;
import org.eclipse.jgit.attributes.Attributes;
import org.eclipse.jgit.attributes.AttributesCollector;
import org.eclipse.jgit.attributes.AttributesQuery;

/**
 * Stack of per-directory .gitattributes scopes under root. $GIT_DIR/info/attributes goes before
 * all of them. When disabled no file is read and every query answers null.
 */
class GitAttributesStack extends ScopeStack<AttributesQuery> {

   private final File root;
   private final boolean enabled;
   private final Attributes infoAttributes;

   public GitAttributesStack(File root, boolean enabled) throws IOException {
      super(root);
      this.root = root;
      this.enabled = enabled;
      File infoFile = new File(GitRepository.resolveGitDir(root), "info/attributes");
      this.infoAttributes = enabled && infoFile.isFile() ? load(infoFile) : null;
   }

   @Override
   protected AttributesQuery createScope(File dir, RepoPath locationBase, AttributesQuery parent) throws IOException {
      File file = new File(dir, ".gitattributes");
      if (!enabled || !file.isFile()) {
         return null;
      }
      return new AttributesQuery(load(file), locationBase.getRelativePath(), parent);
   }

   /**
    * Pushes the directories from root down to file's parent, for a query outside a walk.
    */
   public void scan(File file) throws LoadException {
      LinkedList<File> dirs = new LinkedList<File>();
      for (File dir = file.getParentFile(); dir != null; dir = dir.getParentFile()) {
         dirs.addFirst(dir);
         if (dir.equals(root)) {
            for (File d : dirs) {
               push(d);
            }
            return;
         }
      }
   }

   /**
    * Returns the eol value ("lf", "crlf") for file, or null when none is given.
    */
   public String getEol(File file) {
      AttributeValue value = getValue(file, "eol");
      return value == null || value == AttributeValue.SET || value == AttributeValue.UNSET ? null : value.getValue();
   }

   /**
    * TRUE when file is text ("text", "text=auto", or an eol value while text is unspecified, as
    * git takes it), FALSE when it is not ("-text", "binary"), null when no attribute says.
    */
   public Boolean getTextAttribute(File file) {
      AttributeValue text = getValue(file, "text");
      if (text == AttributeValue.SET || text != null && text != AttributeValue.UNSET && "auto".equals(text.getValue())) {
         return Boolean.TRUE;
      }
      if (text == AttributeValue.UNSET || getValue(file, "binary") == AttributeValue.SET) {
         return Boolean.FALSE;
      }
      return text == null && getEol(file) != null ? Boolean.TRUE : null;
   }

   private AttributeValue getValue(File file, final String name) {
      if (!enabled) {
         return null;
      }
      AttributesQuery query = findScope(file);
      if (infoAttributes != null) {
         query = new AttributesQuery(infoAttributes, "", query);
      }
      if (query == null) {
         return null;
      }
      final AttributeValue[] result = new AttributeValue[1];
      query.collect(new WorkingDirectory(root).toLocation(file).getRelativePath(), new AttributesCollector() {
         public boolean accept(Attribute attribute) {
            if (!name.equals(attribute.getName())) {
               return true;
            }
            result[0] = attribute.getValue();
            return false;
         }
      });
      return result[0];
   }

   private static Attributes load(File file) throws IOException {
      Attributes attributes = new Attributes();
      Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
      try {
         attributes.load(reader);
      } finally {
         reader.close();
      }
      return attributes;
   }
}
