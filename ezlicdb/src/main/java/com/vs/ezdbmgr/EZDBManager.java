package com.vs.ezdbmgr;

import com.vs.ezlicdb.EZDBUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.TreeMap;
import java.util.Vector;

/**
 * EZDBManager keeps the rows of one table in a database directory: a small
 * database of Serializable rows, one file per table, no server.
 */
public class EZDBManager {
  /** A table: gives each of its rows a key. */
  public interface Table {
    String getKey(Object row);
  }

  /** A match: says which rows getMatchingRows gives. */
  public interface Filter {
    boolean accept(Object row);
  }

  private final Table table;
  private final File file;
  private TreeMap<String, Object> rows = null;
  private boolean autoCommit = true;
  private boolean pending = false;

  /**
   * @param dbPath the database directory; null for the default one (system
   *               property ezlic.db, else ezlicdb in the working directory).
   * @param create whether a missing directory is made.
   */
  public EZDBManager(Table table, String dbPath, boolean create) {
    File dir = new File(dbPath != null ? dbPath : System.getProperty("ezlic.db", "ezlicdb"));
    if (!dir.isDirectory() && !(create && dir.mkdirs()))
      throw new IllegalArgumentException("No database directory " + dir.getAbsolutePath());
    this.table = table;
    this.file = new File(dir, table.getClass().getName() + ".db");
  }

  public void insertRow(Object row, boolean replaceIfNecessary) throws Exception {
    String key = key(row);
    if (rows().containsKey(key) && !replaceIfNecessary)
      throw new Exception("Row " + key + " already exists");
    rows.put(key, row);
    changed();
  }

  public void updateRow(Object row) throws Exception {
    String key = key(row);
    if (!rows().containsKey(key))
      throw new Exception("Row " + key + " does not exist");
    rows.put(key, row);
    changed();
  }

  public boolean deleteRow(String key) throws Exception {
    if (rows().remove(EZDBUtil.fixString(key)) == null)
      return(false);
    changed();
    return(true);
  }

  public Object findRow(String key) throws Exception {
    return(rows().get(EZDBUtil.fixString(key)));
  }

  /** The rows the filter accepts (all for a null filter), in their compareTo order. */
  public Vector getMatchingRows(Filter filter) throws Exception {
    Vector matching = new Vector();
    for (Object row : rows().values())
      if (filter == null || filter.accept(row))
        matching.addElement(row);
    Collections.sort(matching);
    return(matching);
  }

  /** Off: changes wait for commit(). On again: what waits is written. */
  public void setAutoCommit(boolean autoCommit) {
    this.autoCommit = autoCommit;
    if (autoCommit) {
      try {
        commit();
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  public void commit() throws IOException {
    if (pending) {
      try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
        out.writeObject(rows);
      }
    }
    pending = false;
  }

  /** Drops the changes that wait: the rows are read again as last written. */
  public void rollback() {
    pending = false;
  }

  private String key(Object row) {
    return(EZDBUtil.fixString(table.getKey(row)));
  }

  private void changed() throws IOException {
    pending = true;
    if (autoCommit)
      commit();
  }

  /** The rows as last written, or with the changes that wait for a commit. */
  @SuppressWarnings("unchecked")
  private TreeMap<String, Object> rows() throws Exception {
    if (!pending) {
      rows = new TreeMap<String, Object>();
      if (file.exists()) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
          rows = (TreeMap<String, Object>) in.readObject();
        }
      }
    }
    return(rows);
  }
}
