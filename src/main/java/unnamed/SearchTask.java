/*
 * Runs one search for the trimmed query and posts the results, with the time taken, to the
 * activity's handler as a SearchResultsUpdate. Queries shorter than two characters skip every
 * lookup and post an empty list. Otherwise it reads EPG programmes, channel names, category lists,
 * movies and shows from the databases in source. Channel names that embed a date become game
 * slots, and everything is built into one flat list in which each non-empty section is preceded by
 * a Header. The current time is worked out once and used for every time comparison, so all
 * sections agree on what is live.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;

/* Async search over categories, game channels, programmes, channels, movies and series.
 * Results are posted to the activity's handler in that order. */

public final class SearchTask implements Runnable {

	public final SearchSources	source;
	public final String			query;
	public final MainActivity	activity;
	public final int			requestId;
	public final boolean		fromVoice;

	public SearchTask(SearchSources s, String q, MainActivity a, int rid, boolean v) {
		source = s; query = q; activity = a; requestId = rid; fromVoice = v;
	}

	@Override
	public final void run() {
		SearchSources source = this.source;
		String query = this.query;
		MainActivity activity = this.activity;
		int requestId = this.requestId;
		boolean fromVoice = this.fromVoice;
		// t0 marks the start on the monotonic clock, so that elapsedMs at the end measures only
		// this run.
		long t0 = SystemClock.elapsedRealtime();
		long s = TypefaceLoader.lastUpdateMillis;
		long now;
		// When lastUpdateMillis is set, now advances it by the monotonic time since lastSyncMillis
		// instead of trusting the device clock; for example 1,000,000 + (9,000 − 4,000) gives
		// 1,005,000. Otherwise System.currentTimeMillis() is used.
		if (s > 0L) {
			now = (SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis) + s;
		} else {
			now = System.currentTimeMillis();
		}
		// found starts as the shared empty list: it is posted as-is for short queries, stands in
		// for missing VOD data below, and is finally replaced by the built results.
		List found = EmptyList.INSTANCE;
		String t = StringUtils.trim(query).toString();
		// Input such as " a " trims to one character, so no lookups run and the empty list is
		// posted.
		if (t.length() >= 2) {

			EpgDatabaseHelper epg = source.epg;
			SQLiteDatabase readableDatabase = epg.getReadableDatabase();
			// Programme times are stored shifted by epg.timeOffset, so now is shifted back for the
			// comparison and each row's start and stop are shifted forward when read. Only
			// programmes that have not yet ended are returned, earliest first, and at most 150 of
			// them.
			Cursor cursor = readableDatabase.rawQuery("SELECT epg_id, start, stop, title, descr FROM programme WHERE stop > ? AND title LIKE ? ESCAPE '\\' ORDER BY start LIMIT 150", new String[] { String.valueOf(now - epg.timeOffset), AppUtils.escapeLike(t) });
			List liveData;
			try {
				List items = CollectionsKt.createListBuilder();
				while (cursor.moveToNext()) {
					String epgId = cursor.getString(0);
					long pStart = cursor.getLong(1) + epg.timeOffset;
					long pStop = cursor.getLong(2) + epg.timeOffset;
					String title = cursor.getString(3);
					String desc = cursor.getString(4);
					ProgrammeEntry programme = new ProgrammeEntry(title, desc, pStart, pStop);
					items.add(new MenuItem(epgId, programme));
				}
				liveData = CollectionsKt.build(items);
			} catch (Throwable error) {
				Intrinsics.closeFinally(cursor, error);
				throw error;
			}
			cursor.close();

			// Resolve each programme's EPG id to a known channel
			ArrayList live = new ArrayList();
			ListIterator programmeIterator = liveData.listIterator(0);
			while (programmeIterator.hasNext()) {
				MenuItem entry = (MenuItem) programmeIterator.next();
				String channelId = (String) entry.first;
				ProgrammeEntry prog = (ProgrammeEntry) entry.second;
				Channel ch = (Channel) ((Map) source.channelIndex.getValue()).get(channelId);
				MenuItem result;
				// Programmes whose EPG id has no entry in the channel index map are dropped.
				if (ch != null) {
					result = new MenuItem(ch, prog);
				} else {
					result = null;
				}
				if (result != null) {
					live.add(result);
				}
			}

			// The key streamId:start keeps only the first programme for each channel and start
			// time, so several EPG rows that resolve to the same channel and slot appear once.
			HashSet seen = new HashSet();
			ArrayList deduped = new ArrayList();
			for (Object entry : live) {
				MenuItem pair = (MenuItem) entry;
				Channel ch = (Channel) pair.first;
				ProgrammeEntry prog = (ProgrammeEntry) pair.second;
				if (seen.add(ch.streamId + ":" + prog.start)) {
					deduped.add(entry);
				}
			}

			ArrayList liveList = new ArrayList();
			for (Object entry : deduped) {
				// Every row already ends after now, so a start at or before now means the
				// programme is airing; later starts go to upcoming. Both lists keep the start
				// order from the query.
				if (((ProgrammeEntry) ((MenuItem) entry).second).start <= now) {
					liveList.add(entry);
				}
			}

			ArrayList upcoming = new ArrayList();
			for (Object entry : deduped) {
				if (((ProgrammeEntry) ((MenuItem) entry).second).start > now) {
					upcoming.add(entry);
				}
			}

			ChannelDatabase channels = source.channels;
			// Separator rows are excluded. At most 100 matching channels, in their sort order, are
			// parsed for games here and listed as channels further down.
			List liveData2 = channels.queryChannels("WHERE is_separator = 0 AND name LIKE ? ESCAPE '\\' ORDER BY sort LIMIT 100", new String[] { AppUtils.escapeLike(t) });

			// Channels whose names carry a game date/time become game slots
			ArrayList gameCandidates = new ArrayList();
			ListIterator channelIterator = liveData2.listIterator(0);
			while (channelIterator.hasNext()) {
				Channel ch = (Channel) channelIterator.next();
				String p = ch.name;
				GameTime sched = null;
				// A name matching END_MARKER_PATTERN is never parsed as a game, and such channels
				// are also left out of the channel list below.
				if (!((Pattern) ProgrammeDates.END_MARKER_PATTERN.value).matcher(p).find()) {
					// Patterns are tried in a fixed order and the first match decides the slot.
					// Only START_STOP_PATTERN can supply a stop, and an empty group 6 leaves that
					// stop null.
					MatchResult mr = RegexFilter.findMatch(ProgrammeDates.START_STOP_PATTERN, p);
					if (mr != null) {
						List gr = mr.getGroupValues();
						TimeZone timeZone = ProgrammeDates.UTC;
						long pStart = ProgrammeDates.toEpochMillis(timeZone, Integer.parseInt((String) gr.get(1)), Integer.parseInt((String) gr.get(2)), Integer.parseInt((String) gr.get(3)), Integer.parseInt((String) gr.get(4)), Integer.parseInt((String) gr.get(5)));
						Long stop = ((CharSequence) gr.get(6)).length() == 0 ? null
								: Long.valueOf(ProgrammeDates.toEpochMillis(timeZone, Integer.parseInt((String) gr.get(6)), Integer.parseInt((String) gr.get(7)), Integer.parseInt((String) gr.get(8)), Integer.parseInt((String) gr.get(9)), Integer.parseInt((String) gr.get(10))));
						sched = new GameTime(pStart, stop);
					} else {
						MatchResult mr2 = RegexFilter.findMatch(ProgrammeDates.BRACKETED_DATE_PATTERN, p);
						if (mr2 != null) {
							List gr = mr2.getGroupValues();
							// A bracketed date is read in New York time and gets no stop.
							TimeZone timeZone = ProgrammeDates.NEW_YORK;
							long sAbsMs = ProgrammeDates.toEpochMillis(timeZone, Integer.parseInt((String) gr.get(1)), Integer.parseInt((String) gr.get(2)), Integer.parseInt((String) gr.get(3)), Integer.parseInt((String) gr.get(4)), Integer.parseInt((String) gr.get(5)));
							sched = new GameTime(sAbsMs, null);
						} else {
							MatchResult mr3 = RegexFilter.findMatch(ProgrammeDates.DASHED_DATE_PATTERN, p);
							if (mr3 != null) {
								List gr = mr3.getGroupValues();
								// An empty group 6 means New York time, otherwise UTC. Groups 3, 2
								// and 1 go where the other patterns pass groups 1, 2 and 3, so
								// this pattern captures those fields in the opposite order.
								TimeZone timeZone = ((CharSequence) gr.get(6)).length() == 0 ? ProgrammeDates.NEW_YORK : ProgrammeDates.UTC;
								long sAbsMs = ProgrammeDates.toEpochMillis(timeZone, Integer.parseInt((String) gr.get(3)), Integer.parseInt((String) gr.get(2)), Integer.parseInt((String) gr.get(1)), Integer.parseInt((String) gr.get(4)), Integer.parseInt((String) gr.get(5)));
								sched = new GameTime(sAbsMs, null);
							}

							if (sched == null) {
								MatchResult mr4 = RegexFilter.findMatch(ProgrammeDates.DAY_MONTH_PATTERN, p);
								if (mr4 != null) {
									List gr = mr4.getGroupValues();
									// Each of the last three patterns passes month, day, hour
									// (converted by to24Hour with the marker in group 5), minute
									// and now to findNearestMatch, using the zone for the
									// abbreviation in group 6.
									TimeZone timeZone = ProgrammeDates.timeZoneForAbbreviation((String) gr.get(6));
									String mStr = (String) gr.get(2);
									List monthNames = ProgrammeDates.MONTH_NAMES;
									String runs = StringUtils.take(3, mStr).toLowerCase(Locale.ROOT);
									// Only the first three letters are compared, lowercased. A
									// name not found in MONTH_NAMES gives indexOf −1 and so month
									// 0.
									int monthNum = monthNames.indexOf(runs) + 1;
									sched = ProgrammeDates.findNearestMatch(timeZone, monthNum, Integer.parseInt((String) gr.get(1)), ProgrammeDates.to24Hour(Integer.parseInt((String) gr.get(3)), (String) gr.get(5)), Integer.parseInt((String) gr.get(4)), now);
								}

								if (sched == null) {
									MatchResult mr5 = RegexFilter.findMatch(ProgrammeDates.MONTH_DAY_PATTERN, p);
									if (mr5 != null) {
										List gr = mr5.getGroupValues();
										TimeZone timeZone = ProgrammeDates.timeZoneForAbbreviation((String) gr.get(6));
										String mStr = (String) gr.get(1);
										List monthNames = ProgrammeDates.MONTH_NAMES;
										String runs = StringUtils.take(3, mStr).toLowerCase(Locale.ROOT);
										sched = ProgrammeDates.findNearestMatch(timeZone, monthNames.indexOf(runs) + 1, Integer.parseInt((String) gr.get(2)), ProgrammeDates.to24Hour(Integer.parseInt((String) gr.get(3)), (String) gr.get(5)), Integer.parseInt((String) gr.get(4)), now);
									}

									if (sched == null) {
										MatchResult mr6 = RegexFilter.findMatch(ProgrammeDates.PARENTHESIZED_TIME_PATTERN, p);
										if (mr6 != null) {
											List gr = mr6.getGroupValues();
											TimeZone timeZone = ProgrammeDates.timeZoneForAbbreviation((String) gr.get(6));
											// Here group 1 is passed directly as the month number,
											// so no name lookup is needed.
											sched = ProgrammeDates.findNearestMatch(timeZone, Integer.parseInt((String) gr.get(1)), Integer.parseInt((String) gr.get(2)), ProgrammeDates.to24Hour(Integer.parseInt((String) gr.get(3)), (String) gr.get(5)), Integer.parseInt((String) gr.get(4)), now);
										}
									}
								}
							}
						}
					}
					// Dates 366 days or more away from now are discarded
					if (sched != null && Math.abs(sched.start - now) >= 31622400000L) {
						sched = null;
					}
				}
				if (sched != null) {
					gameCandidates.add(new GameSlot(ch, sched.start, sched.stop));
				}
			}

			// Keep games not yet over (3 hours assumed without a stop) that start within a week
			ArrayList upcomingGames = new ArrayList();
			for (Object element : gameCandidates) {
				GameSlot game = (GameSlot) element;
				Long end = game.stop;
				// For example, with no stop, a game that started 2 hours ago ends 1 hour from now
				// and is kept; one that started 4 hours ago is dropped, and so is one starting in
				// 8 days.
				if ((end != null ? end.longValue() : game.start + 10800000L) > now && game.start < now + 604800000L) {
					upcomingGames.add(element);
				}
			}
			// Games are ordered by the FileAgeComparator built with 12.
			List sortedGames = ListUtils.sortedWith(new FileAgeComparator(12), upcomingGames);
			ArrayList gameChannelIds = new ArrayList(CollectionUtils.sizeOrDefault(sortedGames));
			Iterator gameIterator = sortedGames.iterator();
			while (gameIterator.hasNext()) {
				gameChannelIds.add(Long.valueOf(((GameSlot) gameIterator.next()).channel.streamId));
			}
			// The stream ids of the listed games are collected so that those channels are not
			// repeated in the channel section.
			Set gameIdSet = ListUtils.toSet(gameChannelIds);

			List liveCategories = source.channels.getCategories();
			ArrayList matchingLive = new ArrayList();
			ListIterator categoryIterator = liveCategories.listIterator(0);
			while (categoryIterator.hasNext()) {
				Object element = categoryIterator.next();
				// Categories are not searched in SQL: every live, VOD and series category name is
				// tested in memory with StringUtils.containsIgnoreCase against the trimmed query.
				if (StringUtils.containsIgnoreCase(t, ((Category) element).name)) {
					matchingLive.add(element);
				}
			}
			ArrayList liveCats = new ArrayList(CollectionUtils.sizeOrDefault(matchingLive));
			for (Object element : matchingLive) {
				liveCats.add(new CategoryHit((Category) element, "live"));
			}

			VodDatabase vod = source.vod;
			Iterable vodIterable;
			if (vod != null) {
				vodIterable = vod.loadCategories("vod");
			} else {
				vodIterable = null;
			}
			// Without a VOD database the empty found list stands in, so no VOD or series
			// categories are added.
			Iterable vodSource = vodIterable == null ? found : vodIterable;
			ArrayList matchingVod = new ArrayList();
			for (Object element : vodSource) {
				if (StringUtils.containsIgnoreCase(t, ((Category) element).name)) {
					matchingVod.add(element);
				}
			}
			ArrayList vodCats = new ArrayList(CollectionUtils.sizeOrDefault(matchingVod));
			for (Object element : matchingVod) {
				vodCats.add(new CategoryHit((Category) element, "vod"));
			}
			ArrayList mixedCats = ListUtils.plus(liveCats, vodCats);

			VodDatabase seriesDb = source.vod;
			Iterable seriesIterable;
			if (seriesDb != null) {
				seriesIterable = seriesDb.loadCategories("series");
			} else {
				seriesIterable = null;
			}
			Iterable seriesSource = seriesIterable == null ? found : seriesIterable;
			ArrayList matchingSeries = new ArrayList();
			for (Object element : seriesSource) {
				if (StringUtils.containsIgnoreCase(t, ((Category) element).name)) {
					matchingSeries.add(element);
				}
			}
			ArrayList seriesCats = new ArrayList(CollectionUtils.sizeOrDefault(matchingSeries));
			for (Object element : matchingSeries) {
				seriesCats.add(new CategoryHit((Category) element, "series"));
			}

			// Live categories come first, then VOD, then series, and the combined list is cut to
			// 30.
			Collection allCategories = ListUtils.take(30, ListUtils.plus(mixedCats, seriesCats));

			// Sections are appended in a fixed order, and each gets its Header only when it has
			// entries.
			List results = CollectionsKt.createListBuilder();
			if (!allCategories.isEmpty()) {
				results.add(new Header(R.string.search_categories));
				results.addAll(allCategories);
			}
			if (!sortedGames.isEmpty()) {
				results.add(new Header(R.string.search_games));
				results.addAll(sortedGames);
			}
			if (!liveList.isEmpty()) {
				results.add(new Header(R.string.search_on_now));
				for (Object element : liveList) {
					MenuItem pair = (MenuItem) element;
					results.add(new ProgrammeItem((Channel) pair.first, (ProgrammeEntry) pair.second));
				}
			}
			if (!upcoming.isEmpty()) {
				results.add(new Header(R.string.search_later));
				for (Object element : upcoming) {
					MenuItem pair = (MenuItem) element;
					results.add(new UpcomingItem((Channel) pair.first, (ProgrammeEntry) pair.second));
				}
			}

			// Channels not already listed as games and not carrying the end marker
			ArrayList remaining = new ArrayList();
			ListIterator remainingIterator = liveData2.listIterator(0);
			while (remainingIterator.hasNext()) {
				Object element = remainingIterator.next();
				Channel ch = (Channel) element;
				// A channel already shown as a game is skipped here, even if its name matches the
				// query.
				if (!gameIdSet.contains(ch.streamId)) {
					String p = ch.name;
					if (!((Pattern) ProgrammeDates.END_MARKER_PATTERN.value).matcher(p).find()) {
						remaining.add(element);
					}
				}
			}
			if (!remaining.isEmpty()) {
				results.add(new Header(R.string.search_channels));
				for (Object element : remaining) {
					results.add(new ChannelItem((Channel) element));
				}
			}

			VodDatabase movieDb = source.vod;
			Collection movies = null;
			if (movieDb != null) {
				List movieRows = movieDb.queryMovies("WHERE name LIKE ? ESCAPE '\\' ORDER BY added DESC LIMIT 50", new String[] { AppUtils.escapeLike(t) });
				if (movieRows != null) {
					ArrayList movieList = new ArrayList();
					ListIterator movieIterator = movieRows.listIterator(0);
					while (movieIterator.hasNext()) {
						Movie mov = (Movie) movieIterator.next();
						// Adult movies are dropped only when source.adultFilter is set.
						if (!source.adultFilter || !mov.adult) {
							movieList.add(mov);
						}
					}
					movies = movieList;
				}
			}
			// found is still empty at this point, so a missing VOD database or null rows produce
			// no movie section.
			if (movies == null) {
				movies = found;
			}
			if (!movies.isEmpty()) {
				results.add(new Header(R.string.movies));
				for (Object element : movies) {
					results.add(new MovieHit((Movie) element));
				}
			}

			VodDatabase showDb = source.vod;
			List seriesRows;
			if (showDb != null) {
				// Shows are matched by name, most recently modified first, at most 50.
				seriesRows = showDb.queryShows("WHERE name LIKE ? ESCAPE '\\' ORDER BY modified DESC LIMIT 50", new String[] { AppUtils.escapeLike(t) });
			} else {
				seriesRows = null;
			}
			// Because found is reused, a null result leaves it empty and the series section is
			// skipped.
			if (seriesRows != null) {
				found = seriesRows;
			}
			if (!found.isEmpty()) {
				results.add(new Header(R.string.series));
				for (Object element : found) {
					results.add(new ShowHit((Show) element));
				}
			}

			// found now holds the whole result list that gets posted.
			found = CollectionsKt.build(results);
		}
		long elapsedMs = SystemClock.elapsedRealtime() - t0;

		// The untrimmed query, requestId and fromVoice go back unchanged with the results, and the
		// update runs on the activity handler's thread rather than on this one.
		activity.handler.post(new SearchResultsUpdate(requestId, activity, found, query, elapsedMs, fromVoice));
	}
}
