/*
 * Parses a slash-separated string such as "/com.a.Foo/x/com.a.Bar" into an Fqn, loading tokens at
 * even positions as classes with Class.forName and using tokens at odd positions as item tags.
 */
package com.mitatia.framework.cache;

import java.math.BigInteger;
import java.util.StringTokenizer;

public class FqnUtil {
    @SuppressWarnings("unchecked")
	public static Fqn stringToFqn(String fqnAsString) throws MalformedFqnException {
		
		Fqn newFqn = null;
		
		// An empty string makes charAt throw before this check runs.
		if (fqnAsString.charAt(0) != '/') {
			throw new MalformedFqnException("The first element if an FQN must be the root / ");
		}
			
		
		// Empty tokens from doubled slashes are skipped, so "/A//x" parses the same as "/A/x".
		StringTokenizer st = new StringTokenizer(fqnAsString, "/", false);
		int elementIndex = 0;
		while (st.hasMoreTokens()) {
			String element = st.nextToken();			
			
			if (BigInteger.valueOf(elementIndex).mod(BigInteger.valueOf(2)).equals(BigInteger.valueOf(0))) {
				//whole numbers multiple of 2 are classes
				Class folderClass = null;
				try {
					folderClass = Class.forName(element); 
				} catch (ClassNotFoundException e) {
					throw new MalformedFqnException("The FQN element should represent a folder, but it doesn't match a class name", e);
				}
				
				if (newFqn == null) {
					newFqn = Fqn.createCollectionFqn(folderClass);
				} else {
					newFqn = Fqn.createCollectionFqn(newFqn, folderClass);
				}
				
			} else {
				newFqn = Fqn.createItemFqn(newFqn, element);
			}			
			elementIndex++;
		}
		// A lone "/" yields no tokens, so the method returns null.
		return newFqn;
	}
}
