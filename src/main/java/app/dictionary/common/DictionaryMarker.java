/*
 * An empty interface with no methods, which a type can implement as a tag.
 */
package app.dictionary.common;

public interface DictionaryMarker {

}
