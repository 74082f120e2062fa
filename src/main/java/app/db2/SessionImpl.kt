/*
 * Wraps a DaoDataSource built from the configuration and serves insert, update, delete, select and
 * count through ListCache. Insert goes straight to the data source. The other operations build a
 * Query from the configuration's model and a source over the session context, scoped to the given
 * entity type. The context is taken once and shared by every query, and close closes the session
 * it came from.
 */
package app.db2

class SessionImpl(configuration: ListDao) : ListCache {

  val session = DaoDataSource(configuration)
  /**
   * Fetched once at construction and reused by every query this class builds.
   */
  val context = session.context()
  val model = configuration.model

  override fun insert(entity: Any): Any {
    return session.insert(entity)
  }

  override fun update(type: EntityType): UpdateQuery {
    return Query(Operation.UPDATE, model, DataContextSource(context)).forType(type)
  }

  override fun delete(type: EntityType): QueryBuilder {
    return Query(Operation.DELETE, model, DataContextSource(context)).forType(type)
  }

  override fun select(type: EntityType): SelectQuery {
    val reader = context.read(type.java)
    val selectionArgs = reader.defaultSelection()
    // The selection covers all of the reader's columns, while the projection uses its default
    // selection.
    val selection = reader.selection(reader.columns())

    val source = SelectionSource(context, selection)
    return Query(Operation.SELECT, model, source)
      .projection(*selectionArgs.toTypedArray())
      .forType(type)
  }

  override fun count(type: EntityType): SelectQuery {
    // Count uses CountSource and a Count projection instead of the type's reader.
    val source = CountSource(context)
    return Query(Operation.SELECT, model, source)
      .projection(Count.count(type.java))
      .forType(type)
  }

  override fun close() {
    session.close()
  }

  fun asCache(): ListCache = this
}
