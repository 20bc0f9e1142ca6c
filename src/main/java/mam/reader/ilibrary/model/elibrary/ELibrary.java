/*
 * Combines the pieces of one library entry from a server response: the Library itself, its
 * LibraryConfig, a book total, a Statistic, the University, the user's Collection and a
 * LibraryBookUser with availability counts. fromJson fills each piece from its own sub-object,
 * keyed by a capitalised section name, by delegating to that class's fromJson. The Parcel path
 * writes and reads the same pieces as nested parcelables plus one int. selected is a local flag,
 * set through setSelected, that neither JSON nor the parcel carries.
 */
package mam.reader.ilibrary.model.elibrary;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.model.book.Statistic;

import org.json.JSONException;
import org.json.JSONObject;

public class ELibrary implements Parcelable  {
	
	public static String KEY_BOOK="Book";
	public static String KEY_CONFIG="Config";
	public static String KEY_LIBRARY="Library";
	public static String KEY_STATISTIC="Statistic";
	public static String KEY_COLLECTION="Collection";
	public static String KEY_LIBRARY_BOOK_USER="LibraryBookUser";
	public static String KEY_UNIVERSITY="University";
	
	private Library library;
	private int totalBooks;
	private Statistic statistic;
	private LibraryConfig config;
	private Collection collection;
	private LibraryBookUser libraryBookUser;
	private University university;
	/**
	 * Not written by writeToParcel, so a copy rebuilt from a Parcel always starts with false.
	 */
	private boolean selected;
	
	public ELibrary(){}
	
	/**
	 * Leaves config, university, collection and libraryBookUser null.
	 */
	public ELibrary(Library library, int totalBooks, Statistic statistic){
		setLibrary(library);
		setTotalBooks(totalBooks);
		setStatistic(statistic);
	}
	
	public Library getLibrary(){
		return library;
	}
	
	public void setLibrary(Library val){
		library=val;
	}
	
	public void setTotalBooks(int val){
		totalBooks=val;
	}
	
	public void setLibraryBookUser(LibraryBookUser val){
		libraryBookUser=val;
	}
	
	public void setStatistic(Statistic val){
		statistic=val;
	}
	
	public void setConfig(LibraryConfig val){
		config=val;
	}
	
	public void setCollection(Collection val){
		collection=val;
	}
	
	public void setUniversity(University val){
		university=val;
	}
	
	public void setSelected(boolean val){
		selected=val;
	}
	
	public LibraryConfig getConfig(){
		return config;
	}
	
	public Statistic getStatistic(){
		return statistic;
	}
	
	public LibraryBookUser getLibraryBookUser(){
		return libraryBookUser;
	}
	
	public boolean isSelected(){
		return selected;
	}
	
	
	public static Parcelable.Creator<ELibrary> CREATOR = new Parcelable.Creator<ELibrary>() {

		// Reads in the order writeToParcel writes: library, config, totalBooks, statistic,
		// university, collection, libraryBookUser. Each nested object is read with its own class
		// loader so the framework can resolve its CREATOR; a null written by writeParcelable comes
		// back as null.
		public ELibrary readFromParcel(Parcel in) {
			ELibrary x=new ELibrary();
			x.setLibrary(in.readParcelable(Library.class.getClassLoader()));
			x.setConfig(in.readParcelable(LibraryConfig.class.getClassLoader()));
			x.setTotalBooks(in.readInt());
			x.setStatistic(in.readParcelable(Statistic.class.getClassLoader()));
			x.setUniversity(in.readParcelable(University.class.getClassLoader()));
			x.setCollection(in.readParcelable(Collection.class.getClassLoader()));
			x.setLibraryBookUser(in.readParcelable(LibraryBookUser.class.getClassLoader()));
			return x;
		}

		public ELibrary[] createArray(int size) {
			return new ELibrary[size];
		}

		@Override
		public ELibrary createFromParcel(Parcel source) {
			return readFromParcel(source);
		}
		
		@Override
		public ELibrary[] newArray(int size) {
			return createArray(size);
		}
		
	};
	
	/**
	 * Every section is optional: a key that is absent or JSON null leaves the matching field at
	 * its default. One try block covers all sections, so the first JSONException stops parsing and
	 * the partly filled object is still returned; for example, a Book object without total_books
	 * makes getInt throw, and Statistic, University, Collection and LibraryBookUser are then
	 * skipped even when present.
	 */
	public static ELibrary fromJson(JSONObject jObj){
		ELibrary b=new ELibrary();
		try {
			if(jObj.has(KEY_LIBRARY) && !jObj.isNull(KEY_LIBRARY)){
				b.setLibrary(Library.fromJson(jObj.getJSONObject(KEY_LIBRARY)));
			}
			if(jObj.has(ELibrary.KEY_CONFIG) && !jObj.isNull(ELibrary.KEY_CONFIG)){
				b.setConfig(LibraryConfig.fromJson(jObj.getJSONObject(ELibrary.KEY_CONFIG)));
			}
			if(jObj.has(ELibrary.KEY_BOOK) && !jObj.isNull(ELibrary.KEY_BOOK)){
				// The book count sits one level down, as Book.total_books, rather than in a model
				// class of its own.
				b.setTotalBooks(jObj.getJSONObject(ELibrary.KEY_BOOK).getInt("total_books"));
			}
			if(jObj.has(ELibrary.KEY_STATISTIC) && !jObj.isNull(ELibrary.KEY_STATISTIC)){
				b.setStatistic(Statistic.fromJson(jObj.getJSONObject(ELibrary.KEY_STATISTIC)));
			}
			if(jObj.has(ELibrary.KEY_UNIVERSITY) && !jObj.isNull(ELibrary.KEY_UNIVERSITY)){
				b.setUniversity(University.fromJson(jObj.getJSONObject(ELibrary.KEY_UNIVERSITY)));
			}
			if(jObj.has(ELibrary.KEY_COLLECTION) && !jObj.isNull(ELibrary.KEY_COLLECTION)){
				b.setCollection(Collection.fromJson(jObj.getJSONObject(ELibrary.KEY_COLLECTION)));
			}
			if(jObj.has(ELibrary.KEY_LIBRARY_BOOK_USER) && !jObj.isNull(ELibrary.KEY_LIBRARY_BOOK_USER)){
				b.setLibraryBookUser(LibraryBookUser.fromJson(jObj.getJSONObject(ELibrary.KEY_LIBRARY_BOOK_USER)));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return b;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null field is allowed here because writeParcelable writes a null marker that
		// readParcelable turns back into null. PARCELABLE_WRITE_RETURN_VALUE is handed to each
		// nested writeToParcel as its flags argument.
		dest.writeParcelable(library, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(config, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeInt(totalBooks);
		dest.writeParcelable(statistic, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(university, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(collection, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(libraryBookUser, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	}

}
