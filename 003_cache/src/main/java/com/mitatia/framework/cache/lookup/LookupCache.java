package com.mitatia.framework.cache.lookup;

import com.mitatia.framework.cache.CacheException;
import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.dao.DaoException;
import com.mitatia.framework.cache.dao.DaoFactory;
import com.mitatia.framework.cache.dao.DaoInitException;
import com.mitatia.framework.cache.dao.DaoJdbcException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.jboss.cache.Cache;
import org.jboss.cache.CacheFactory;
import org.jboss.cache.CacheSPI;
import org.jboss.cache.DefaultCacheFactory;
import org.jboss.cache.Fqn;

/**
 * Tree cache of lookup value objects, loaded from the database on a miss.
 * 
 * A fair read/write lock allows concurrent readers; on a miss the read lock
 * is released, the write lock taken, and the read lock re-acquired before
 * the write lock is released.
 */
public final class LookupCache {
	private static final String kValueObject = "ValueObject";
	private static final String kRoot = "Root";
	private Cache mTreeCache = null;
	private DaoFactory mDaoFactory = null;
	
	/**
	 * Fair mode makes waiting readers queue behind a waiting writer, so a miss that needs the
	 * write lock is not held off by a steady flow of reads.
	 */
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
		
	public LookupCache() throws LookupCacheException {
		try {
			mDaoFactory = DaoFactory.getInstance();
		
			// Create a cache using an external XML file.
			CacheFactory<String, Object> factory = new DefaultCacheFactory();
			// Any failure here or in create/start is wrapped in LookupCacheException, so no
			// instance exists with a half-started cache. create must precede start.
			mTreeCache = factory.createCache("jboss-lookup-cache.xml");
		
			// Create the tree in memory
			mTreeCache.create();
			// Start it
			mTreeCache.start();
			// Set the root to never expire
			mTreeCache.getRoot().setResident(true);
		}
		catch (Exception e) {
			throw new LookupCacheException(e);
		}
	}

	/** 
	 * Value objects are stored at Root/class/primary key;
	 * getFqn(Class) addresses the node holding all entries of a class.
	 */
	private Fqn getFqn(Key key) {
		// The path is Root / key class / primary key, for example [Root, Foo.class, pk], size 3.
		// getFqn(Class) yields the first two elements, so removing that node drops every entry of
		// the class.
		List<Object> elements = new ArrayList<Object>();
		elements.add(kRoot);
		elements.add(key.getKeyClass());
		elements.add(key.getInternalPrimaryKey());
		Fqn fqn = new Fqn(elements);
		return fqn;
	}
	
	private Fqn getFqn(Class klass) {
		List<Object> elements = new ArrayList<Object>();
		elements.add(kRoot);
		elements.add(klass);

		Fqn fqn = new Fqn(elements);
		return fqn;
	}


	
	private <T extends IValueObject> T getValueObjectFromTree(Key<T> key) throws CacheException {
		try {
			T valueObject = null;
			Fqn fqn = getFqn(key);
			
			if (mTreeCache.getNode(fqn) != null) {
				Object o = mTreeCache.getNode(fqn).getData().get(kValueObject);
				// A stored object whose runtime class is not exactly the key class, including a
				// subclass, counts as a miss and is reloaded.
				if (o != null && o.getClass().equals(key.getKeyClass())) {
					valueObject = (T)mTreeCache.getNode(fqn).getData().get(kValueObject);
				}
			}	
			return valueObject;
		} catch (org.jboss.cache.CacheException e) {
			throw new CacheException(e);
		} 		
	}
	
	
	public <T extends IValueObject> T getValueObject(Key<T> key) throws CacheException {
		lock.readLock().lock();
		try {
			T valueObject = null;
			Fqn fqn = getFqn(key);
			valueObject = this.getValueObjectFromTree(key);
			
			// A ReentrantReadWriteLock cannot be upgraded from read to write; asking for the write
			// lock while holding the read lock would block forever. So the read lock is released
			// first.
			if (valueObject == null) {
				lock.readLock().unlock();
				lock.writeLock().lock();
				try {
					// Checked again because another thread may have loaded this key between
					// releasing the read lock and taking the write lock.
					valueObject = this.getValueObjectFromTree(key);
					if (valueObject == null) {
						valueObject = this.loadValueObjectFromDB(key);
						// A key absent from the database is not cached, so every lookup of it goes
						// back to the database.
						if (valueObject != null) {
							Map<String, T> data = new HashMap<String, T>();
							data.put(kValueObject, valueObject);
							mTreeCache.put(fqn, data);
						}
					}
				}
				finally {
					// Downgrade: take the read lock before releasing the write lock. The outer
					// finally then releases a read lock this thread really holds.
					lock.readLock().lock();
					lock.writeLock().unlock();
				}
			}
			return valueObject;
		} catch (org.jboss.cache.CacheException e) {
			throw new CacheException(e);
		} catch (DaoException e) {
			throw new CacheException(e);
		} catch (DaoInitException e) {
			throw new CacheException(e);
		} catch (DaoJdbcException e) {
			throw new CacheException(e);
		} catch (IOException e) {
			throw new CacheException(e);
		} finally {
			lock.readLock().unlock();
		}
	}
	
	private Map<Class<? extends IValueObject>, Collection<Key<? extends IValueObject>>> 
					seperateKeys(Collection<Key<? extends IValueObject>> keys) {
		// First we need to seperate the keys by class. 
		// This is so we can load each class seperately.
		Map<Class<? extends IValueObject>, Collection<Key<? extends IValueObject>>> 
			keysByClass = new HashMap<Class<? extends IValueObject>, Collection<Key<? extends IValueObject>>>();
		
		Collection<Key<? extends IValueObject>> keysForClass = null;
		Key<? extends IValueObject> tempKey = null;
		Iterator<Key<? extends IValueObject>> i = keys.iterator();
		while (i.hasNext()) {
			tempKey = i.next();
			keysForClass = keysByClass.get(tempKey.getKeyClass());
			if (keysForClass == null) {
				keysForClass = new ArrayList<Key<? extends IValueObject>>();
				keysByClass.put(tempKey.getKeyClass(), keysForClass);
			}
			keysForClass.add(tempKey);
		}
		return keysByClass;
	}
	
	/**
	 * Unlike getValueObject, this releases the read lock completely before taking the write lock,
	 * and it then checks each pending key again.
	 */
	private <T extends IValueObject> Collection<T> getValueObjectsFromCache(Class<T> klass, Collection<? extends Key<T>> keys) 
							throws DaoException, DaoJdbcException, DaoInitException, IOException, CacheException  {
		
		Collection<T> valueObjects = new ArrayList<T>();
		Collection<Key<T>> keysToLoad = new ArrayList<Key<T>>();
		
		// loop through the collection and seperate out the keys that exist and ones that don't.
		
		lock.readLock().lock();
		try {
			for (Key<T> key : keys) {
				T valueObject = this.getValueObjectFromTree(key);
				
				if (valueObject != null) {
					valueObjects.add(valueObject);
				}
				else {
					keysToLoad.add(key);
				}
			}
		}
		finally {
			lock.readLock().unlock();
		}
		
		// if there were keys that could not be loaded, first obtain the write 
		// lock and check again to see if the item exists, if not, load it.
		if (keysToLoad.size()>0) {
			lock.writeLock().lock();
			try {
				for (Iterator<Key<T>> keyIterator = keysToLoad.iterator(); keyIterator.hasNext();) {
					Key<T> key = keyIterator.next();
					T valueObject = this.getValueObjectFromTree(key);
					if (valueObject != null) {
						valueObjects.add(valueObject);
						keyIterator.remove();
					}
				}
			
				if (keysToLoad.size()>0) {
					// We need to go to the db.
					Collection<T> valuesLoaded = this.loadValueObjectsFromDB(klass, keysToLoad);
					for (T valueObject : valuesLoaded) {
						Map<String, T> map = new HashMap<String, T>();
						map.put(kValueObject, valueObject);
						try {
							Fqn fqn = getFqn(valueObject.getKey());
							mTreeCache.put(fqn, map);
							valueObjects.add(valueObject);
						} catch (org.jboss.cache.CacheException e) {
							throw new CacheException(e);
						}
					}
				}
			} finally {
				lock.writeLock().unlock();
			}
		}
		
		return valueObjects;
	}
	
	/**
	 * Returns null, not an empty collection, when every key was found. Callers test for null to
	 * skip the write-lock path.
	 */
	private <T extends IValueObject> Collection<Key<T>> getValueObjects(Collection<Key<T>> keys, Collection<T> out) throws CacheException {
		// loop through the collection and seperate out the keys that exist and ones that don't.
		Collection<Key<T>> rtn = null;
		for (Key<T> key : keys) {
			T valueObject = this.getValueObjectFromTree(key);
			if (valueObject != null) {
				out.add(valueObject);
			}
			else {
				if (rtn == null) {
					rtn = new ArrayList<Key<T>>();
				}
				rtn.add(key);
			}
		}
		return rtn;
	}
	
	private <T extends IValueObject> void loadValueObjects(Class<T> cls, Collection<Key<T>> keys, Collection<T> out) 
								throws DaoException, DaoJdbcException, DaoInitException, IOException, CacheException {
		// Returns early on null or empty keys, so the database is never queried with nothing to
		// find.
		if (keys == null || keys.size() == 0) {
			return;
		}
		Collection<T> valuesLoaded = this.loadValueObjectsFromDB(cls, keys);
		for (T valueObject : valuesLoaded) {
			Map<String, T> map = new HashMap<String, T>();
			map.put(kValueObject, valueObject);
			try {
				Fqn fqn = getFqn(valueObject.getKey());
				mTreeCache.put(fqn, map);
				if (out != null) {
					out.add(valueObject);
				}
			} 
			catch (org.jboss.cache.CacheException e) {
				throw new CacheException(e);
			}
		}
	}

	/**
	 * With no keys, missing stays null and an empty collection is returned. The order of results
	 * follows no fixed rule: cached hits come first, then loaded values.
	 */
	public <T extends IValueObject, U extends Key<T>> Collection<T> getValueObjects(Collection<U> keys) throws CacheException {
		// The keys are copied into a Collection<Key<T>> to fit the generic signatures of the helpers.
		lock.readLock().lock();
		try {
			Collection<T> rtn = new ArrayList<T>();

			Collection<Key<T>> newkeys = new ArrayList<Key<T>>(); 
			newkeys.addAll(keys);
			// loop through the collection and seperate out the keys that exist and ones that don't.
			Collection<Key<T>> missing = this.getValueObjects(newkeys, rtn);
			
			if (missing != null) {
				lock.readLock().unlock();
				lock.writeLock().lock();
				try {
					missing = this.getValueObjects(missing, rtn);
					if (missing != null) {
						// The class of the first key is used to pick the DAO for the whole batch,
						// so every key is expected to share that class.
						Class<T> cls = null; 
						Iterator<U> keysIterator = keys.iterator();
						if (keysIterator.hasNext()) {
							cls = keysIterator.next().getKeyClass();
						}
						this.loadValueObjects(cls, missing, rtn);
					}
				}
				finally {
					// Same downgrade as in getValueObject. The read lock is taken before the write
					// lock is released, so the outer finally's unlock stays balanced.
					lock.readLock().lock();
					lock.writeLock().unlock();
				}
			}
			return rtn;
		} catch (DaoException e) {
			throw new CacheException(e);
		} catch (DaoInitException e) {
			throw new CacheException(e);
		} catch (DaoJdbcException e) {
			throw new CacheException(e);
		} catch (IOException e) {
			throw new CacheException(e);
		} finally {
			lock.readLock().unlock();
		}
	}

	public <T extends IValueObject> Collection<T> getValueObjects(Class<T> klass) throws CacheException {
		// Always reads the whole class from the database under the write lock, even when entries
		// are cached. Existing entries with the same keys are overwritten. Entries not returned by
		// the database stay in the cache.
		lock.writeLock().lock();
		try {
			Collection<T> valueObjects = this.loadAllValuesOfClassFromDB(klass);
			for (Iterator<T> i = valueObjects.iterator(); i.hasNext();) {
				T valueObject = (T) i.next();
				Map<String, T> map = new HashMap<String, T>();
				map.put(kValueObject, valueObject);
				mTreeCache.put(getFqn(valueObject.getKey()), map);
			}
			return valueObjects;
		}
		catch (org.jboss.cache.CacheException e) {
			throw new CacheException(e);
		} catch (DaoException e) {
			throw new CacheException(e);
		} catch (DaoInitException e) {
			throw new CacheException(e);
		} catch (DaoJdbcException e) {
			throw new CacheException(e);
		} catch (IOException e) {
			throw new CacheException(e);
		} finally {
			lock.writeLock().unlock();
		}
	}
	
	/** Loads all of the values in the database that correspond
	 * to the cache object and it's type. 
	 */
	private <T extends IValueObject> Collection<T> loadAllValuesOfClassFromDB(Class<T> klass) throws DaoException, DaoJdbcException, DaoInitException, IOException {
		Collection<T> valueObjects = mDaoFactory.getDao(klass).findAllValues(); 
		return valueObjects;
	}
	
	private <T extends IValueObject> Collection<T> loadValueObjectsFromDB(Class<T> klass, Collection<Key<T>> keys) throws DaoException, DaoJdbcException, DaoInitException, IOException {
		List<T> valueList = new ArrayList<T>();
		valueList = mDaoFactory.getDao(klass).findAllValuesByKeys(keys);
		return valueList;
	}
	
	private <T extends IValueObject> T loadValueObjectFromDB(Key<T> key) throws DaoException, IOException, DaoJdbcException, DaoInitException {
		T valueObject = null;
		List<Key<T>> keyList = new ArrayList<Key<T>>();
		List<T> valueList = new ArrayList<T>();
		keyList.add(key);
		
		valueList = mDaoFactory.getDao(key.getKeyClass()).findAllValuesByKeys(keyList);
		// Only the first row is used. An empty result gives null.
		if (valueList.size()>0) {
			valueObject = valueList.get(0);
		}
		return valueObject;
	}
	
	/** Clear the contents for an entire class
	 */
	public void flush(Class klass) throws CacheException {
		// This should only be called in rare cases by writers, so we explicitly lock writeLock
		lock.writeLock().lock();
		try {
			// Removes the class node together with every entry below it.
			mTreeCache.removeNode(getFqn(klass));
		} catch (org.jboss.cache.CacheException e) {
			throw new CacheException(e);
		} finally {
			lock.writeLock().unlock();
		}
	}
	
	/**
	 * Clear a single cache entry
	 */
	public void flush(Key key) throws CacheException {
		// This should only be called in rare cases by writers, so we explicitly lock writeLock
		lock.writeLock().lock();
		try {
			mTreeCache.removeNode(getFqn(key));
		} catch (org.jboss.cache.CacheException e) {
			throw new CacheException(e);
		} finally {
			lock.writeLock().unlock();
		}
	}
	
	public void flush(Collection keys) throws CacheException {
		// Each key takes and releases the write lock on its own, so readers can run between
		// removals. Every element must be a Key, or the cast throws ClassCastException partway
		// through.
		for (Iterator i = keys.iterator(); i.hasNext();) {
			Key key = (Key) i.next();
			flush(key);
		}
	}
	
	public void flushAll() throws CacheException {
		// This should only be called in rare cases by writers, so we explicitly lock writeLock
		lock.writeLock().lock();
		try {
			// Removes the Root node and all classes below it. The tree root itself, set resident
			// in the constructor, is untouched.
			mTreeCache.removeNode(new Fqn(new Object[]{kRoot}));
		} catch (org.jboss.cache.CacheException e) {
			throw new CacheException(e);
		} finally {
			lock.writeLock().unlock();
		}
	}
	
	public long getSize() {
		lock.readLock().lock();
		try {
			// Counts tree nodes, which include the Root and per-class nodes as well as entries.
			// Returns 0 when the cache is not a CacheSPI.
			if (mTreeCache instanceof CacheSPI) {
				return ((CacheSPI)mTreeCache).getNumberOfNodes();
			}
			else {
				 return 0;
			}
		}
		finally {
			lock.readLock().unlock();
		}
	}
	
}
