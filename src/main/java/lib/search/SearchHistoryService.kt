/*
 * Wraps the search history repository for callers: it reads recent queries, records each query
 * once and clears the history.
 */
package lib.search

import models.search.SearchHistory
import java.util.Date

class SearchHistoryService {
    val repository: SearchHistoryRepository = SearchHistoryRepository()

    suspend fun getRecentSearches(count: Int = 5): MutableList<SearchHistory> {
        return repository.getRecent(count)
    }

    suspend fun storeSearch(query: String) {
        // An exact match on the query skips the insert, so a repeated search keeps its first date.
        val existingItem = repository.firstWhere(SearchHistoryRepository.FIELD_QUERY + ' ' + "= ?", arrayOf(query))
        if(existingItem == null){
            repository.insert(SearchHistory(query = query, date = Date()))
        }
    }

    suspend fun deleteRecentSearches() {
        repository.truncate()
    }

}
