-- Schema and seed of the report server's stand-in (stubs/ReportServer.java), run once when its
-- data folder is new. Report tables live in their owner's schema: OWNER.TABLE (linenum, criteria).

create table site (report_path varchar(75), template_path varchar(75), institution varchar(60),
  server_type varchar(30), export_path varchar(128), internet_path varchar(128));
insert into site values ('\\millsrv\reports\rpt', '\\millsrv\reports\templates', 'Riverside Foundation',
  'Oracle Server', '\\millsrv\reports\export', '\\millsrv');

-- report_admin Y: may take over other users' reports; resolution H: the tall criteria list
create table userlist (user_name varchar(30) primary key, user_mill_admin varchar(1), report_admin varchar(1),
  resolution varchar(1));
insert into userlist values ('ann', '0', 'Y', 'L'), ('bob', '0', 'N', 'L'), ('carl', '1', 'N', 'L');
create schema ann;
create schema bob;
create schema carl;
create schema dbo;

create table custom_tables (table_name varchar(30), caption varchar(30));
insert into custom_tables values ('custombio', 'Custom Bio'), ('customprospect', 'Custom Prospect');

-- the report catalogue: report_type T (template) or U (user report), with each report's run statistics
create table report_descripts (report_name varchar(50), report_type varchar(1), report_owner varchar(30),
  report_table varchar(30), report_edit_user varchar(30), category int, report_group varchar(6),
  created varchar(30), last_edit varchar(30), last_editor varchar(30), last_run varchar(30), last_runner varchar(30),
  select_time varchar(10), export_time varchar(10), format_time varchar(10), total_time varchar(10), records varchar(10));
insert into report_descripts values ('Ohio Donors', 'U', 'bob', 'rpt_ohio_donors', 'bob', 0, 'BIO001',
    '03/02/2024 09:15', '11/20/2026 16:40', 'bob', '12/01/2026 08:05', 'carl', '00:00:12', '00:00:03', '00:00:05', '00:00:20', '1342'),
  ('Donor List', 'T', 'dbo', 'tpl_donor_list', 'dbo', 0, ' ', '01/05/2020 10:00', '', '', '', '', '', '', '', '', ''),
  ('Fund Accounts', 'U', 'bob', 'rpt_fund_accounts', 'bob', 3, 'FIN001', '06/10/2025 14:20', '06/10/2025 14:20', 'bob', '', '', '', '', '', '', '');
create table express_reports (report_name varchar(50), report_owner varchar(30), report_user varchar(30),
  report_table varchar(30), report_run_user varchar(30), report_edit_user varchar(30), report_type varchar(1));
insert into express_reports values ('Ohio Donors', 'bob', 'carl', 'rpt_ohio_donors', 'bob', 'bob', 'E');

-- the report groups a report can be saved into, by category (World); a blank code is "All Groups"
create table report_groups (world varchar(7), group_code varchar(6), group_desc varchar(30));
insert into report_groups values ('BIOEDIT', ' ', 'All'), ('BIOEDIT', 'BIO001', 'Donor lists'),
  ('BIOEDIT', 'BIO002', 'Board reports'), ('COMEDIT', ' ', 'All'), ('DAIEDIT', ' ', 'All'), ('FINEDIT', ' ', 'All'),
  ('FINEDIT', 'FIN001', 'Gift summaries'), ('MAIEDIT', ' ', 'All'), ('MEMEDIT', ' ', 'All'), ('PLEEDIT', ' ', 'All'),
  ('TRAEDIT', ' ', 'All'), ('EVEEDIT', ' ', 'All'), ('EVEEDIT', 'EVE001', 'Event lists');

-- the 442-character defaults record of each user (GetReportOptions, WriteDefaults)
create table report_options (userid varchar(30) primary key, default_queue varchar(30), default_printer varchar(30),
  defaults varchar(442));
insert into report_options select user_name, 'Main Queue', 'Front Office', rpad(user_name, 30)
  || 'NSNNNY1N' || 'FORMAL' || 'INFORM' || 'N011N2' || 'HOME  ' || 'WORK  ' || '0 N'
  || rpad('\\millsrv\reports\rpt', 128) || 'F' || rpad(' ', 50) || '00' || rpad('\\millsrv\reports\export', 128)
  || 'Y' || rpad(' ', 60) || 'N' from userlist;

-- report queues (server_type Q) and their printers
create table report_servers (report_server varchar(30), server_desc varchar(30), server_type varchar(1));
insert into report_servers values ('RS1', 'Main Queue', 'Q'), ('RS2', 'Night Queue', 'Q');
create table report_printers (printer_name varchar(30), printer_desc varchar(30), queue_desc varchar(30));
insert into report_printers values ('P1', 'Front Office', 'Main Queue'), ('P2', 'Accounting', 'Main Queue'),
  ('P3', 'Mail Room', 'Night Queue');

-- lookup tables by number (WinLookup): 951 relationships, 976 name types, 969 address types, 501 states, 510 gift types, 511 dues types,
-- 512 ratings; a lookup field's number comes from its name (GetLookupNumber)
create table lookup_tables (table_num int, code varchar(6), description varchar(30));
insert into lookup_tables values (951, 'SPOUSE', 'Spouse'), (951, 'CHILD', 'Child'), (951, 'PARENT', 'Parent'),
  (501, 'OH', 'Ohio'), (501, 'IN', 'Indiana'), (501, 'MI', 'Michigan'), (501, 'PA', 'Pennsylvania'),
  (510, 'CASH', 'Cash'), (510, 'CHECK', 'Check'), (510, 'STOCK', 'Stock'),
  (511, 'ANNUAL', 'Annual dues'), (511, 'LIFE', 'Life membership'),
  (512, 'A', 'Major prospect'), (512, 'B', 'Mid-level prospect'),
  (976, 'FORMAL', 'Formal name'), (976, 'INFORM', 'Informal name'), (969, 'HOME', 'Home'), (969, 'WORK', 'Business');
create table lookup_numbers (field_name varchar(30), table_num int);
insert into lookup_numbers values ('state', 501), ('gifttype', 510), ('duestype', 511), ('cp_rating', 512);
-- lookups by name (GetTable) and the special lookups by number (GetTLookup): 98 chart of accounts
create table named_lookups (lookup varchar(30), description varchar(50), code varchar(10));
insert into named_lookups values ('event_list', 'Spring Gala', 'GALA26'), ('event_list', 'Golf Outing', 'GOLF26'),
  ('table_groups', 'Interests', 'INT'), ('table_groups', 'Skills', 'SKL');
create table activities (activity_name varchar(110), event_name varchar(50));
insert into activities values ('Dinner', 'Spring Gala'), ('Auction', 'Spring Gala'), ('Tee time', 'Golf Outing');
create table special_lookups (table_num int, val varchar(50), code varchar(10), account varchar(20), group_code varchar(10));
insert into special_lookups values (98, 'General Fund', 'GEN', '1000-00', ''), (98, 'Scholarship Fund', 'SCHOL', '2100-00', ''),
  (98, 'Building Fund', 'BUILD', '2200-00', '');

-- the tables a criteria line can name; their template files are under src/main/web/reports/vr/template
create table corebio (id int, lastname varchar(30), firstname varchar(20), orgname varchar(40), state char(2),
  birthdate date);
create table gifts (id int, giftdate date, giftamount numeric(12, 2), gifttype char(6), giftrest char(6));
create table dues (id int, duesdate date, duesamount numeric(12, 2), duestype char(6));
create table activity (id int, evntcode char(6), actvname varchar(50), actvdate date);
create table chart_of_accounts (chart_code char(6), chart_val varchar(30), chart_acct varchar(20));
create table custombio (id int, cb_text varchar(30), cb_date date);
create table customprospect (id int, cp_rating char(6));

-- saved criteria: type G (group) or T (total), report kind P (profile) or E (event)
create table saved_criteria (crit_name varchar(50), crit_type varchar(1), rpt_type varchar(1), line_num int,
  user_name varchar(30), criteria varchar(1250));

-- the standard parameters (ReadParameters): editable Y or N; kind C check boxes, F date, Y year, D day,
-- M month, blank free text
create table report_parameters (name varchar(45), default_value varchar(50), editable varchar(1), kind varchar(1));
insert into report_parameters values ('Fiscal year', '2026', 'Y', 'Y'), ('Start date', '01/01/2026', 'Y', 'F'),
  ('Include inactive', 'N', 'Y', 'C'), ('Region', 'Midwest', 'N', ' ');
-- the prompts of the report files in the data folder (GetCrystalData); defaults end each value with a TAB
create table crystal_params (report_file varchar(60), name varchar(40), description varchar(60), defaults varchar(200));
insert into crystal_params values ('LABELS.RPT', 'Region', 'Select the region', 'East' || char(9) || 'West' || char(9) || 'Midwest' || char(9)),
  ('LABELS.RPT', 'MinGift', 'Smallest gift', '100' || char(9)), ('LABELS.RPT', 'Branch', 'Branch office', null),
  ('LABELS.RPT', 'Year', 'Gift year', null);

-- the saved report "Ohio Donors" of bob: 12 header lines (header 0: report path at 34, output kind F at
-- 110, title at 181), then its criteria
create table bob.rpt_ohio_donors (linenum int primary key, criteria varchar(1250));
insert into bob.rpt_ohio_donors values
  (0, rpad(' ', 34) || rpad('\\millsrv\reports\rpt', 76) || 'F' || rpad(' ', 70) || 'Donors living in Ohio'), (1, ''), (2, ''), (3, ''), (4, ''), (5, ''), (6, ''), (7, ''),
  (8, '{crystal}'), (9, '{crystal}'), (10, '{crystal}'), (11, '{crystal}'),
  (12, rpad('    and where the State from the Basic data page is equal to ''Ohio''', 149) || rpad('corebio', 30)
    || rpad('state', 30) || rpad('2', 3) || 'C01' || rpad('states', 30) || rpad('Ohio', 50) || rpad('OH', 6)
    || rpad(' ', 56) || ' I  ' || rpad(' ', 33) || 'N' || rpad('State', 30) || rpad(' ', 45) || 'RESERV'
    || rpad(' ', 100) || '0'),
  (13, rpad('    and where the Last gift date from the Gifts page is greater than ''01/01/2020''', 149)
    || rpad('gifts', 30) || rpad('giftdate', 30) || rpad('8', 3) || 'D02' || rpad(' ', 30) || rpad('01/01/2020', 50)
    || rpad(' ', 62) || '  0 ' || rpad(' ', 33) || 'N' || rpad('Last gift date', 30) || rpad(' ', 45) || 'RESERV'
    || rpad(' ', 100) || '1');
create table dbo.tpl_donor_list (linenum int primary key, criteria varchar(1250));
insert into dbo.tpl_donor_list values (0, rpad(' ', 181) || 'Donor list'), (1, ''), (2, ''), (3, ''), (4, ''),
  (5, ''), (6, ''), (7, ''), (8, '{crystal}'), (9, '{crystal}'), (10, '{crystal}'), (11, '{crystal}');
-- bob's "Fund Accounts": chart-of-accounts criteria, whose line names the chart_of_accounts page
create table bob.rpt_fund_accounts (linenum int primary key, criteria varchar(1250));
insert into bob.rpt_fund_accounts values
  (0, rpad(' ', 34) || rpad('\\millsrv\reports\rpt', 76) || 'F' || rpad(' ', 70) || 'General fund accounts'), (1, ''), (2, ''),
  (3, ''), (4, ''), (5, ''), (6, ''), (7, ''), (8, '{crystal}'), (9, '{crystal}'), (10, '{crystal}'), (11, '{crystal}'),
  (12, rpad('    and where the Account code from the chart_of_accounts page is equal to ''General Fund''', 149)
    || rpad('chart_of_accounts', 30) || rpad('chart_code', 30) || rpad('6', 3) || 'C01' || rpad('chart_of_accounts', 30)
    || rpad('General Fund', 50) || rpad('GEN', 6) || rpad(' ', 93) || 'Y' || rpad('Account code', 30)
    || rpad(' ', 45) || 'RESERV' || rpad(' ', 100) || '0');
